/*
 * Creates a new FeeListAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feelist.FeeListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FeeListAdapterDefinition : Function2<Scope, DefinitionParameters, FeeListAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeeListAdapter {
        // Neither the scope nor the parameters are read, so callers can pass none.
        return FeeListAdapter()
    }
}
