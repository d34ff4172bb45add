/*
 * Creates a HomeworkFilterAdapter for Koin, built around the activity passed as the first
 * definition parameter.
 */
package com.rentatec.chinmayathaliparamba.di

import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.ui.homework.HomeworkFilterAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeworkFilterAdapterDefinition : Function2<Scope, DefinitionParameters, HomeworkFilterAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeworkFilterAdapter {
        // Reads the first parameter as an AppCompatActivity, so this fails if no parameter or
        // another type is passed.
        val (activity: AppCompatActivity) = parameters
        return HomeworkFilterAdapter(activity)
    }
}
