/*
 * Contract for the leave-request screen: the presenter receives the entered reason, date range and
 * type, and answers only through the view's progress, error and success calls.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.leave.apply

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ApplyLeaveContract {

    interface Presenter : BasePresenter<View> {
        fun applyLeave(reason: String, startDate: String, endDate: String, type: String)
    }

    interface View : BaseView {
        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)
        fun showProgress()
        fun hideProgress()
    }

}
