/*
 * Creates a new TransportReceiptAdapter each time Koin invokes this definition, with no
 * constructor arguments.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept.TransportReceiptAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TransportReceiptAdapterDefinition : Function2<Scope, DefinitionParameters, TransportReceiptAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TransportReceiptAdapter {
        // Neither the scope nor the parameters are read, so callers can pass none.
        return TransportReceiptAdapter()
    }
}
