/*
 * Pairs the fee list screen's view and presenter: getFees on the presenter loads fees, and the
 * view shows progress, receives instalments as lists of Fee, or shows a server error message.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feelist

import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.Fee
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface FeeListContract {
    interface View : BaseView {
        fun showProgress()
        fun hideProgress()
        fun addItems(list: ArrayList<ArrayList<Fee>>)
        fun showServerErrorResponse(message: String)

    }

    interface Presenter : BasePresenter<View> {
        fun getFees()
    }
}
