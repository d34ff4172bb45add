/*
 * Creates a new DashViewAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable.DashViewAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DashViewAdapterDefinition : Function2<Scope, DefinitionParameters, DashViewAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DashViewAdapter {
        // Nothing is read from the scope or the parameters, so any parameters passed are ignored.
        return DashViewAdapter()
    }
}
