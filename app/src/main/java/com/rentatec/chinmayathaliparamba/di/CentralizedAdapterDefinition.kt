/*
 * Creates a new CentralizedAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.centralizedinfo.CentralizedAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CentralizedAdapterDefinition : Function2<Scope, DefinitionParameters, CentralizedAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CentralizedAdapter {
        // Nothing is read from the scope or the parameters, so any parameters passed are ignored.
        return CentralizedAdapter()
    }
}
