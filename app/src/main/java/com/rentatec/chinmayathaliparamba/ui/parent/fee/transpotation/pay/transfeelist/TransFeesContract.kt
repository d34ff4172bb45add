/*
 * Links the transport fee list screen to its presenter: getFees loads data, and results come back
 * through addItems or showServerErrorResponse, wrapped in the progress calls.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeelist

import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.pay.Term
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface TransFeesContract {
    interface View : BaseView {
        fun addItems(boarding: String, term1: ArrayList<Term>, term2: ArrayList<Term>)
        fun showServerErrorResponse(message: String)
        fun showProgress()
        fun hideProgress()
    }
    interface Presenter : BasePresenter<View> {
        fun getFees()
    }
}
