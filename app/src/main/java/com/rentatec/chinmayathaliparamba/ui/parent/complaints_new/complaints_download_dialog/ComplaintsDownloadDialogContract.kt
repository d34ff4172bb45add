/*
 * Declares the view and presenter pair for the complaint download dialog; neither adds members to
 * its base interface.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ComplaintsDownloadDialogContract {

    interface View: BaseView {

    }

    interface Presenter: BasePresenter<View> {

    }
}
