/*
 * Creates a QuestionBankFilterAdapter for Koin, built around the activity passed as the first
 * definition parameter.
 */
package com.rentatec.chinmayathaliparamba.di

import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.ui.questionbank.QuestionBankFilterAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuestionBankFilterAdapterDefinition : Function2<Scope, DefinitionParameters, QuestionBankFilterAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuestionBankFilterAdapter {
        // Reads the first parameter as an AppCompatActivity, so this fails if no parameter or a
        // different type is passed.
        val (activity: AppCompatActivity) = parameters
        return QuestionBankFilterAdapter(activity)
    }
}
