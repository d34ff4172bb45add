/*
 * Creates a VideoFilterAdapter for Koin, built around the activity passed as the first definition
 * parameter.
 */
package com.rentatec.chinmayathaliparamba.di

import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.ui.video.VideoFilterAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VideoFilterAdapterDefinition : Function2<Scope, DefinitionParameters, VideoFilterAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VideoFilterAdapter {
        // Reads the first parameter as an AppCompatActivity, so this fails if no parameter or
        // another type is passed.
        val (activity: AppCompatActivity) = parameters
        return VideoFilterAdapter(activity)
    }
}
