/*
 * Declares the progress and server-reply callbacks that the upload screen implements; its
 * Presenter adds nothing beyond BasePresenter.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.upload

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface UploadClassTestContract {
    interface View: BaseView {
        fun showProgress()
        fun hideProgress()
        fun showServerErrorResponse(message :String)
        fun showServerSuccessResponse(message: String)
    }

    interface Presenter: BasePresenter<View>{

    }
}
