/*
 * Creates a new QuestionAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.classtest.questions.QuestionAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuestionAdapterDefinition : Function2<Scope, DefinitionParameters, QuestionAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuestionAdapter {
        // Nothing is read from the scope or the parameters, so any parameters passed are ignored.
        return QuestionAdapter()
    }
}
