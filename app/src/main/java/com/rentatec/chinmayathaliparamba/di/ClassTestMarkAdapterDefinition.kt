/*
 * Creates a new ClassTestMarkAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.classtest.marks.ClassTestMarkAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ClassTestMarkAdapterDefinition : Function2<Scope, DefinitionParameters, ClassTestMarkAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClassTestMarkAdapter {
        // Nothing is read from the scope or the parameters, so any parameters passed are ignored.
        return ClassTestMarkAdapter()
    }
}
