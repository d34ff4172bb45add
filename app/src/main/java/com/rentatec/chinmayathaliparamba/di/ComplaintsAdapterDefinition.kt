/*
 * Creates a new ComplaintsAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.ComplaintsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ComplaintsAdapterDefinition : Function2<Scope, DefinitionParameters, ComplaintsAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ComplaintsAdapter {
        // Nothing is read from the scope or the parameters, so any parameters passed are ignored.
        return ComplaintsAdapter()
    }
}
