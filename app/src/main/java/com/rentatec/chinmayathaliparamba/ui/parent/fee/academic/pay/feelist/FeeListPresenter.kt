/*
 * Fetches the student's academic fees and pushes them to the fee list view. getFees shows progress
 * and posts to the stored base URL plus the fees endpoint, using the stored token and student id.
 * It parses the reply into FeeResponse and passes payments to addItems when login is true, or the
 * error text to showServerErrorResponse when it is not. Progress is hidden on every response and
 * on network errors.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feelist

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class FeeListPresenter(override val view: FeeListContract.View) : BasePresenter<FeeListContract.View>,
    FeeListContract.Presenter,
    KoinComponent {
    /**
     * The base URL, token and student id are read afresh on every getFees call.
     */
    private val sharedPrefManager: SharedPrefManager by inject()
    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }

    override fun getFees() {
        view.showProgress()
        // The "fees" tag names the request inside AndroidNetworking, where requests can be
        // cancelled by tag.
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.ACADEMIC_FEES)
            .setTag("fees")
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addBodyParameter("new", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(FeeResponse::class.java, object : ParsedRequestListener<FeeResponse> {
                override fun onResponse(response: FeeResponse?) {
                    // A false login flag means the server refused the request, and its error
                    // string becomes a toast in the view.
                    if (response!!.login) {
                        view.addItems(response.payments)
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    view.hideProgress()
                }

                // Network or parse failures only hide progress and print the error body, so the
                // view shows no message.
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    println("==========================  " + anError.errorBody)
                }
            })
    }
}
