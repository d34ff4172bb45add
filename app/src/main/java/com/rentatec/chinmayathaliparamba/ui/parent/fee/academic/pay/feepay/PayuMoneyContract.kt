/*
 * Defines the two sides of the fee payment screen: the View that the activity implements and the
 * Presenter it calls. getFeePayData starts the request, getItems receives the raw JSON reply, and
 * checkResponse hands the gateway result back for checking. The outcome reaches the user through
 * showSuccessResponse or showServerErrorResponse.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feepay

import android.content.Context

import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface PayuMoneyContract {
    interface View : BaseView {
        fun showProgress()
        fun hideProgress()
        /**
         * Receives the unparsed JSON string, which the activity parses itself.
         */
        fun getItems(data: String)
        fun showSuccessResponse(message: String)
        fun showServerErrorResponse(message: String)
    }

    interface Presenter : BasePresenter<PayuMoneyContract.View> {
        fun getFeePayData(context: Context, fees: ArrayList<FeeCollection>, method: String)
        /**
         * The activity calls this form when additionalCharges is empty and passes payuMoneyId as
         * transactionId.
         */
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
         * Same as above, plus the non-empty additionalCharges value.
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
