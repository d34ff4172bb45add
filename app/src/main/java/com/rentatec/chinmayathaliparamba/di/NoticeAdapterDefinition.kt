/*
 * Creates a new NoticeAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.notice.NoticeAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NoticeAdapterDefinition : Function2<Scope, DefinitionParameters, NoticeAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NoticeAdapter {
        // Neither the scope nor the parameters are read, so callers can pass none.
        return NoticeAdapter()
    }
}
