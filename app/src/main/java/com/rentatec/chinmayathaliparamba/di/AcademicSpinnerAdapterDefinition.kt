/*
 * Creates an AcademicSpinnerAdapter for Koin, built around the activity passed as the first
 * definition parameter.
 */
package com.rentatec.chinmayathaliparamba.di

import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicSpinnerAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AcademicSpinnerAdapterDefinition : Function2<Scope, DefinitionParameters, AcademicSpinnerAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AcademicSpinnerAdapter {
        // Reads the first parameter as an AppCompatActivity, so this fails if no parameter or a
        // different type is passed.
        val (activity: AppCompatActivity) = parameters
        return AcademicSpinnerAdapter(activity)
    }
}
