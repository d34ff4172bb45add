/*
 * Loads the current student's academic fee receipts from the server and passes them to the view.
 * getReceipts posts the student id, and a batch id when one is given, with a bearer token; base
 * URL, student id and token all come from shared preferences. Progress is shown before the request
 * and hidden in every callback: success, a server-side refusal, or a network error. With no batch
 * id the view gets both receipts and batches; with a batch id it gets receipts only.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.viewreceipt.AcademicReceiptResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class AcademicReceiptPresenter constructor(override val view: AcademicReceiptContract.View) :
        BasePresenter<AcademicReceiptContract.View>,AcademicReceiptContract.Presenter,KoinComponent {

    /**
     * Koin's inject is lazy, so the preferences are resolved on first use; each request reads
     * their values at that moment.
     */
    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getReceipts(batchId: String?) {
        view.showPrograss()
        // A null batch id sends no batch_id field, and the reply's batch list is also handed to
        // the view.
        if (batchId==null){
            AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.ACADEMIC_FEE_RECEIPT)
                    .setTag("feereceipt")
                    .addBodyParameter("student_id", sharedPrefManager.studentId)
                    .addHeaders("Authorization", "Bearer " +sharedPrefManager.token)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsObject(AcademicReceiptResponse::class.java, object : ParsedRequestListener<AcademicReceiptResponse> {
                        override fun onResponse(response: AcademicReceiptResponse?) {
                            // A false login flag means the server refused the request; its error
                            // text goes to the view instead of any items.
                            if (response!!.login){
                                view.addItems(response.recipts,response.batches)
                            }else{
                                view.showServerErrorResponse(response.error)
                            }
                            view.hidePrograss()
                        }

                        // Network or parsing failures only clear the progress indicator; the view
                        // is given no message.
                        override fun onError(anError: ANError) {
                            view.hidePrograss()
                        }

                    })
        }else {
            // Same endpoint and tag, with batch_id added so the server filters the receipts.
            AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.ACADEMIC_FEE_RECEIPT)
                    .setTag("feereceipt")
                    .addBodyParameter("batch_id", batchId)
                    .addBodyParameter("student_id", sharedPrefManager.studentId)
                    .addHeaders("Authorization", "Bearer " +sharedPrefManager.token)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsObject(AcademicReceiptResponse::class.java, object : ParsedRequestListener<AcademicReceiptResponse> {
                        override fun onResponse(response: AcademicReceiptResponse?) {
                            if (response!!.login){
                                // Only receipts are passed here, so the batches already shown by
                                // the view are left as they are.
                                view.addItems(response.recipts)
                            }else{
                                view.showServerErrorResponse(response.error)
                            }
                            view.hidePrograss()
                        }

                        override fun onError(anError: ANError) {
                            view.hidePrograss()
                        }

                    })
        }
    }
}
