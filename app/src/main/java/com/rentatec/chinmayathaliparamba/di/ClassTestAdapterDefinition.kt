/*
 * Creates a new ClassTestAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.classtest.ClassTestAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ClassTestAdapterDefinition : Function2<Scope, DefinitionParameters, ClassTestAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClassTestAdapter {
        // Neither the scope nor the parameters are read, so callers can pass none.
        return ClassTestAdapter()
    }
}
