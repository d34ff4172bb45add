/*
 * Defines how the profile picture dialog and its presenter talk: the view shows server results and
 * toggles progress, and the presenter adds no operations of its own.
 */
package com.rentatec.chinmayathaliparamba.ui.viewprofile

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface UploadProPicContract {
    interface View : BaseView {
        fun showServerSuccessResponse(message: String)
        fun showPrograss()

        fun showServerErrorResponse(message: String)
        fun hidePrograss()
    }

    interface Presenter : BasePresenter<View> {
    }
}
