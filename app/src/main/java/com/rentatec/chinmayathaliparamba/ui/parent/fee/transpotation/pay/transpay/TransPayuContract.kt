/*
 * Defines the contract between the fee payment screen and its presenter. The presenter is asked
 * for payment data for two term amounts, and the view gets back the raw JSON reply, progress
 * signals and a final success or error message. After the payment, the view reports the gateway's
 * result fields through one of two checkResponse overloads.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transpay

import android.content.Context
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface TransPayuContract {
    interface View : BaseView {
        /**
         * Receives the raw JSON string, which is parsed by the view.
         */
        fun getItems(response: String)
        fun showProgress()
        fun hideProgress()
        fun showSuccessResponse(message: String)
        fun showServerErrorResponse(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getPayuData(context: Context, term1: Int, term2: Int)
        fun checkResponse(
            status: String,
            firstname: String,
            amount: String,
            txnid: String,
            hash: String,
            productinfo: String,
            email: String,
            transactionId: String
        )
        /**
         * Same as the overload above, with the gateway's additionalCharges value added when one is
         * present.
         */
        fun checkResponse(
            status: String,
            firstname: String,
            amount: String,
            txnid: String,
            hash: String,
            productinfo: String,
            email: String,
            transactionId: String,
            additionalCharges: String
        )
    }
}
