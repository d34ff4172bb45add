/*
 * Presenter for the complaint download dialog that holds its view and adds nothing beyond
 * BasePresenter's defaults.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class ComplaintsDownloadDialogPresenter(override val view: ComplaintsDownloadDialogContract.View): BasePresenter<ComplaintsDownloadDialogContract.View>,
    ComplaintsDownloadDialogContract.Presenter {
}
