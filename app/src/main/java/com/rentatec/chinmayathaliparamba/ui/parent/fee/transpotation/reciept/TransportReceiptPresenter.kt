/*
 * Fetches the current student's transport fee receipts and hands the result to the view.
 * getReceipts shows progress, then posts the student id with a bearer token to the stored base URL
 * plus the endpoint. It parses the reply as a TransportReceiptResponse and takes one of two paths:
 * receipts go to addItems, or an error message is shown. In every case the progress indicator is
 * hidden.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.reciept.TransportReceiptResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class TransportReceiptPresenter(override val view: TransportReceiptContract.View
):BasePresenter<TransportReceiptContract.View>,TransportReceiptContract.Presenter,KoinComponent{

    /**
     * These values are read when the request is built, so each call uses the current base URL,
     * student id and token.
     */
    private val sharedPrefManager:SharedPrefManager by inject ()

    override fun getReceipts() {
        view.showPrograss()
        // The "feereceipt" tag lets AndroidNetworking cancel this request by tag.
        AndroidNetworking.post(sharedPrefManager.baseUrl+ ApiEndPoint.TRANSPORT_FEE_RECEIPT)
                .setTag("feereceipt")
                .addBodyParameter("student_id",sharedPrefManager.studentId)
                .addHeaders("Authorization","Bearer ${sharedPrefManager.token}")
                .setPriority(Priority.MEDIUM).build().getAsObject(TransportReceiptResponse::class.java,object :ParsedRequestListener<TransportReceiptResponse>{
                    override fun onResponse(response: TransportReceiptResponse?) {

                        // Both flags must be true; for example, login true with success false
                        // shows response.error instead of the list.
                        if (response!!.login&&response.success){
                            view.addItems(response.receipts)
                        }else{
                            view.showServerErrorResponse(response.error)
                        }
                        // Progress is hidden after either branch has updated the view.
                        view.hidePrograss()
                    }

                    // Failures hide the progress bar and show a fixed message.
                    override fun onError(anError: ANError) {
                        // Network and parsing failures end up here and show a fixed message
                        // instead of the server's text.
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        // The raw error body is printed to standard output.
                        println("==========================  "+anError.errorBody)
                    }


                })
    }
}
