/*
 * Creates an AssignmentFilterAdapter for Koin, built around the activity passed as the first
 * definition parameter.
 */
package com.rentatec.chinmayathaliparamba.di

import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.ui.assignment.AssignmentFilterAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AssignmentFilterAdapterDefinition : Function2<Scope, DefinitionParameters, AssignmentFilterAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AssignmentFilterAdapter {
        // Reads the first parameter as an AppCompatActivity, so this fails if no parameter or a
        // different type is passed.
        val (activity: AppCompatActivity) = parameters
        return AssignmentFilterAdapter(activity)
    }
}
