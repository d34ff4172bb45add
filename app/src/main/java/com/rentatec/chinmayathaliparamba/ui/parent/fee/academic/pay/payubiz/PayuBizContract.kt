/*
 * Defines the MVP contract for the PayU fee screen. The presenter fetches payment data and
 * per-request hashes and checks payment results, and it answers the View with raw JSON strings or
 * messages. The SDK hash listener is threaded through the presenter into View.getFeeUpi, so each
 * answer reaches the request that asked for it.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.payubiz

import android.content.Context
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView
import com.payu.ui.model.listeners.PayUHashGenerationListener
import java.util.ArrayList

interface PayuBizContract {

    interface View : BaseView {
        /**
         * Receives the server's hash JSON together with the listener and hashName first given to
         * feeUpiData.
         */
        fun getFeeUpi(
            feeUpi: String,
            hashGenerationListener: PayUHashGenerationListener,
            hashName: String
        )

        fun getItems(data: String)
        fun showSuccessResponse(message: String)
        fun showServerErrorResponse(message: String)
        fun showProgress()
        fun hideProgress()

    }

    interface Presenter : BasePresenter<View> {
        /**
         * method is a string code; the activity passes "2".
         */
        fun getFeePayData(context: Context, fees: ArrayList<FeeCollection>,method: String)
        fun feeUpiData(
            context: Context,
            txnid: String,
            hashString: String,
            hashGenerationListener: PayUHashGenerationListener,
            hashName: String
        )
        /**
         * The activity calls this eight-argument form; the other overload adds additionalCharges.
         */
        fun checkResponse(status:String,firstname:String,amount:String,txnid:String,hash:String,
                          productinfo:String,email:String,transactionId:String)
        fun checkResponse(status:String,firstname:String,amount:String,txnid:String,hash:String,
                          productinfo:String,email:String,transactionId:String,additionalCharges:String)
    }

}
