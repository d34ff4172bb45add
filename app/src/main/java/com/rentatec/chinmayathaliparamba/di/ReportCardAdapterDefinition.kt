/*
 * Creates a new ReportCardAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.reportcard.ReportCardAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportCardAdapterDefinition : Function2<Scope, DefinitionParameters, ReportCardAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReportCardAdapter {
        // Nothing is read from the scope or the parameters, so any parameters passed are ignored.
        return ReportCardAdapter()
    }
}
