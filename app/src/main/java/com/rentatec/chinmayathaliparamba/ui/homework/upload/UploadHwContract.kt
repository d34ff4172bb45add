/*
 * Defines the homework upload contract: the view shows or hides progress and reports server
 * messages; the presenter adds nothing beyond BasePresenter.
 */
package com.rentatec.chinmayathaliparamba.ui.homework.upload

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface UploadHwContract {
    interface View : BaseView {

        fun showPrograss()
        fun hidePrograss()
        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)
    }

    interface Presenter : BasePresenter<View> {

    }
}
