/*
 * Creates a new DashAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.dashboard.DashAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DashAdapterDefinition : Function2<Scope, DefinitionParameters, DashAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DashAdapter {
        // Neither the scope nor the parameters are read, so callers can pass none.
        return DashAdapter()
    }
}
