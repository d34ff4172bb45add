/*
 * Ties the transport fee confirmation screen to its presenter. The presenter fetches a
 * confirmation for two term numbers, and the view receives the per-line list with a total string,
 * plus progress and error callbacks.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeeconfirm

import android.content.Context
import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.pay.TransConfirm
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface TransfeeConfirmContract {

    interface Presenter : BasePresenter<View> {
        fun getFeeConfirm(context: Context, term1:Int,term2:Int)
    }

    interface View : BaseView {
        fun addItems(list: ArrayList<TransConfirm>,total:String)
        fun showServerErrorResponse(message: String)
        fun showProgress()
        fun hideProgress()
    }
}
