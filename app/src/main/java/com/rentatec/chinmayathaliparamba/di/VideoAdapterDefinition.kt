/*
 * Creates a new VideoAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.video.VideoAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VideoAdapterDefinition : Function2<Scope, DefinitionParameters, VideoAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VideoAdapter {
        // Neither the scope nor the parameters are read, so callers can pass none.
        return VideoAdapter()
    }
}
