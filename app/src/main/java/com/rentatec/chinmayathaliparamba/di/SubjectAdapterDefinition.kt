/*
 * Creates a new SubjectAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.subject.SubjectAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SubjectAdapterDefinition : Function2<Scope, DefinitionParameters, SubjectAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SubjectAdapter {
        // Neither the scope nor the parameters are read, so callers can pass none.
        return SubjectAdapter()
    }
}
