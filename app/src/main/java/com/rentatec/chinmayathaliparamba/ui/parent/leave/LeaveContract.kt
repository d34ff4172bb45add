/*
 * Defines how the leave screen and its presenter talk: the presenter exposes getLeave, and the
 * view gets results through addItems, the message callbacks and progress show/hide.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.leave

import com.rentatec.chinmayathaliparamba.data.model.leave.Leave
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface LeaveContract {
    interface View : BaseView {
        fun addItems(leave: ArrayList<Leave>)

        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)

        fun showProgress()
        fun hideProgress()
    }

    interface Presenter : BasePresenter<View> {
        fun getLeave()
    }
}
