/*
 * Drives the transport fee payment flow in two stages. getPayuData posts which terms are being
 * paid through a Volley request and passes the raw response string to the view. Each checkResponse
 * overload then posts the payment gateway's result fields through AndroidNetworking and maps the
 * parsed SuccessResponse onto a success or error message. All three methods read base URL, token
 * and student id from the same injected SharedPrefManager. Each one wraps its request in
 * showProgress and hideProgress on the one view. No state here links the calls, so the caller
 * decides when checkResponse runs after getPayuData.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transpay

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.helper.VollyController
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Presenter for the transport fee payment screen. Every request carries the bearer token and
 * student id from SharedPrefManager, read when the request is built.
 */
class TransPayuPresenter(override val view: TransPayuContract.View) : BasePresenter<TransPayuContract.View>,
    TransPayuContract.Presenter, KoinComponent {
    /**
     * The by inject delegate is lazy, so Koin resolves the manager on first access, when the first
     * request reads baseUrl.
     */
    private val sharedPrefManager by inject<SharedPrefManager>()

    /**
     * The response body is not parsed here; view.getItems receives it as a plain string and must
     * interpret it.
     */
    override fun getPayuData(context: Context, term1: Int, term2: Int) {
        view.showProgress()
        // The URL is fixed when the request is built, so a later baseUrl change does not redirect
        // a request already queued.
        val url = sharedPrefManager.baseUrl + ApiEndPoint.TRANSPORT_FEES
        val stringRequest: StringRequest = object: StringRequest(
            Method.POST, url,
            Response.Listener { response ->
                view.getItems(response)
                // hideProgress runs after getItems returns, so progress stays visible while the
                // view handles the response.
                view.hideProgress()
            },
            Response.ErrorListener {
                view.hideProgress()
                // The Volley error is discarded, so the view only ever sees this fixed text,
                // whatever the failure was.
                view.showServerErrorResponse("Something Went Wrong!!!")
            }) {
            // Returns a fresh map holding only Authorization in place of Volley's default empty
            // header map.
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Authorization"] = "Bearer " + sharedPrefManager.token
                return params
            }

            // term1 and term2 act only as zero or non-zero flags. For example, term1=0 and term2=5
            // gives payment=1, two=1 and student_id. If both are zero, only payment and student_id
            // are sent.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["payment"] = "1"
                // The both-non-zero case is tested first. For example, term1=3 and term2=4 sends
                // one=1 and two=1, which the single-term branches below could not both produce.
                if (term1 != 0 && term2 != 0) {
                    params["one"] = "1"
                    params["two"] = "1"
                } else if (term1 != 0) {
                    params["one"] = "1"
                } else if (term2 != 0) {
                    params["two"] = "1"
                }
                // student_id is added after the term flags, whatever they were, so every request
                // body carries it.
                params["student_id"] = sharedPrefManager.studentId
                return params
            }
        }
        // The request is queued and runs asynchronously, so this method returns before any
        // listener fires.
        VollyController.getInstance(context).addToRequestQueue(stringRequest)
    }

    /**
     * Posts the gateway result fields back to the server. transactionId is sent under the key
     * "payuMoneyId".
     */
    override fun checkResponse(
        status: String,
        firstname: String,
        amount: String,
        txnid: String,
        hash: String,
        productinfo: String,
        email: String,
        transactionId: String
    ) {
        view!!.showProgress()

        // Both overloads use the tag "payuresponse", so cancelling that tag through
        // AndroidNetworking would stop a request from either one.
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.TRANSPORT_FEES_PAYU_RESPONSE_CHECK)
            .setTag("payuresponse")
            .addBodyParameter("status", status)
            .addBodyParameter("firstname", firstname)
            .addBodyParameter("amount", amount)
            .addBodyParameter("txnid", txnid)
            .addBodyParameter("hash", hash)
            .addBodyParameter("productinfo", productinfo)
            .addBodyParameter("email", email)
            .addBodyParameter("payuMoneyId", transactionId)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                override fun onResponse(response: SuccessResponse?) {
                    // A success message shows only when both login and success are true. Every
                    // other case shows response.error.
                    if (response!!.login) {
                        // login is checked before success. For example, login=false with
                        // success=true still takes the error branch below and shows
                        // response.error.
                        if (response.success) {
                            view!!.showSuccessResponse(response.message)
                        } else {
                            view!!.showServerErrorResponse(response.error)
                        }
                    } else {
                        view!!.showServerErrorResponse(response.error)
                    }
                    // Progress is hidden after whichever message branch ran.
                    view.hideProgress()
                }

                // A network or parse failure shows a fixed message. The error body only goes to
                // standard output.
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  " + anError.errorBody)
                }
            })
    }

    /**
     * Same request as the other overload, plus an additionalCharges field.
     */
    override fun checkResponse(
        status: String,
        firstname: String,
        amount: String,
        txnid: String,
        hash: String,
        productinfo: String,
        email: String,
        transactionId: String,
        additionalCharges: String
    ) {
        view!!.showProgress()
        // Posts to the same endpoint with the same tag, priority and header as the other overload,
        // so the server tells them apart only by the extra additionalCharges field.
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.TRANSPORT_FEES_PAYU_RESPONSE_CHECK)
            .setTag("payuresponse")
            .addBodyParameter("status", status)
            .addBodyParameter("firstname", firstname)
            .addBodyParameter("amount", amount)
            .addBodyParameter("txnid", txnid)
            .addBodyParameter("hash", hash)
            .addBodyParameter("productinfo", productinfo)
            .addBodyParameter("email", email)
            .addBodyParameter("payuMoneyId", transactionId)
            .addBodyParameter("additionalCharges", additionalCharges)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                override fun onResponse(response: SuccessResponse?) {
                    // Branching matches the other overload: only login=true with success=true
                    // shows response.message, and every other combination shows response.error.
                    if (response!!.login) {
                        if (response.success) {
                            view!!.showSuccessResponse(response.message)
                        } else {
                            view!!.showServerErrorResponse(response.error)
                        }
                    } else {
                        view!!.showServerErrorResponse(response.error)
                    }
                    // As in the other overload, progress hides only after the chosen message has
                    // been shown.
                    view.hideProgress()
                }

                // A failure is handled as in the other overload: fixed message to the view, error
                // body printed to standard output.
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  " + anError.errorBody)
                }
            })
    }

}
