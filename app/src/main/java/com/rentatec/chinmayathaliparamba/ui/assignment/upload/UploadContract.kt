/*
 * Pairs a view that toggles progress and shows server success or error messages with a presenter
 * that adds nothing beyond BasePresenter.
 */
package com.rentatec.chinmayathaliparamba.ui.assignment.upload

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface UploadContract {
    interface View : BaseView {
        fun showPrograss()
        fun hidePrograss()
        fun showServerSuccessResponse(message: String)
        fun showServerErrorResponse(message: String)
    }

    interface Presenter : BasePresenter<View> {
    }
}
