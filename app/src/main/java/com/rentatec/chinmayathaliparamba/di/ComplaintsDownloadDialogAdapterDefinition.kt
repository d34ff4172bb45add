/*
 * Creates a new ComplaintsDownloadDialogAdapter each time Koin invokes this definition, with no
 * constructor arguments.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialogAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ComplaintsDownloadDialogAdapterDefinition : Function2<Scope, DefinitionParameters, ComplaintsDownloadDialogAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ComplaintsDownloadDialogAdapter {
        // Nothing is read from the scope or the parameters, so any parameters a caller passes are
        // ignored.
        return ComplaintsDownloadDialogAdapter()
    }
}
