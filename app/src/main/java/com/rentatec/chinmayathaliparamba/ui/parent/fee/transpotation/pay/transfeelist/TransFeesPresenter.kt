/*
 * Fetches the transport fee breakdown for the stored student and hands the parsed result to the
 * view. getFees posts to the same endpoint as the confirm screen but with first=1, and Fast
 * Android Networking maps the reply into TransFeeListResponse. When login is true, the boarding
 * value and both term lists go to addItems; otherwise the server's error text is shown. Progress
 * is hidden after either branch and on network error.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeelist

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.pay.TransFeeListResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class TransFeesPresenter(
    override val view: TransFeesContract.View
): BasePresenter<TransFeesContract.View>, TransFeesContract.Presenter, KoinComponent {
private val sharedPrefManager : SharedPrefManager by inject()
    override fun getFees() {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl+ApiEndPoint.TRANSPORT_FEES)
            .setTag("fees")
            .addBodyParameter("first", "1")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(TransFeeListResponse::class.java, object : ParsedRequestListener<TransFeeListResponse> {
                override fun onResponse(response: TransFeeListResponse?) {
                    // The success flag is not checked here; login alone decides between addItems
                    // and the error message.
                    if (response!!.login){
                        view.addItems(response.boarding, response.term_1, response.term_2)
                    }else{
                        view.showServerErrorResponse(response.error)
                    }
                    view.hideProgress()
                }

                override fun onError(anError: ANError) {
                    view.hideProgress()
                    // Network failures only print the error body to standard output, and the view
                    // gets no message.
                    println("==========================  "+ anError.errorBody)
                }

            })
    }
}
