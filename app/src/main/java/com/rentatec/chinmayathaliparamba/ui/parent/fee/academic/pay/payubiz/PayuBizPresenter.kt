/*
 * Presenter for the academic fee payment screen that sends requests to the school server and
 * passes the results to `view`. `getFeePayData` and `feeUpiData` use Volley and hand the raw
 * response string to the view. Both `checkResponse` overloads use AndroidNetworking, parse the
 * reply into `SuccessResponse` and show either its message or its error. Every request reads the
 * base URL, bearer token and student id from the injected `SharedPrefManager`. Each call shows
 * progress first and hides it in its callbacks.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.payubiz

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.helper.VollyController
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.payu.ui.model.listeners.PayUHashGenerationListener
import org.koin.core.KoinComponent
import org.koin.core.inject

class PayuBizPresenter(override val view: PayuBizContract.View) : BasePresenter<PayuBizContract.View>,
    PayuBizContract.Presenter, KoinComponent {
    /**
     * Koin injects this lazily on first use. Its values are read each time a request is built or
     * sent, so a changed token or student id is picked up by the next request.
     */
    private val sharedPrefManager: SharedPrefManager by inject()

    /**
     * Posts the chosen fee heads for confirmation. The view receives the response body unparsed
     * through `getItems`.
     */
    override fun getFeePayData(
        context: Context,
        fees: ArrayList<FeeCollection>,
        method: String
    ) {
        view.showProgress()
        val url = sharedPrefManager.baseUrl + ApiEndPoint.ACADEMIC_FEE_CONFIRM
        val listener = Response.Listener { response: String ->
            try {
                view.getItems(response)
                view.hideProgress()
            } catch (exc: java.lang.Exception) {
                println("=====exc=================================== " + exc.message)
            }
        }
        // On a network or HTTP error this path only hides progress and prints the status. No
        // message is passed to the view here.
        val error = Response.ErrorListener { volleyError: VolleyError ->
            view.hideProgress()
            println("=====err=================================== " + volleyError.networkResponse)
        }
        val request: StringRequest = object : StringRequest(Request.Method.POST, url, listener, error) {
            // Volley calls this when it sends the request, so the token is read at send time, not
            // when `getFeePayData` is called.
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Authorization"] = "Bearer ${sharedPrefManager.token}"
                return headers
            }

            // Builds the form body when Volley sends the request, so `fees` is read then rather
            // than at call time. Example: a fee with id "5" and amount "1200" yields
            // `FeeCollection[5][amount]=1200` and `FeeCollection[5][feeheadgroup_id]=5`. Two fees
            // with the same id share the same keys, so the later one overwrites the earlier. A
            // null `amount` or `id` throws from `!!`.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["method_detail"] = "2"
                params["payment"] = "1"
                for (detail in fees) {
                    params["FeeCollection[" + detail.id + "][amount]"] =
                        detail.amount!!
                    params["FeeCollection[" + detail.id + "][feeheadgroup_id]"] =
                        detail.id!!
                }
                params["student_id"] = sharedPrefManager.studentId
                return params
            }
        }
        // Only enqueues the request and returns at once. The listeners above run later, when the
        // response arrives.
        VollyController.getInstance(context).addToRequestQueue(request)
    }

    /**
     * Reports the gateway's result to the server for checking. `transactionId` is sent under the
     * key `mihpayid`, and the student id and token come from preferences.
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
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.ACADEMIC_FEE_PAYU_RESPONSE_CHECK)
            .setTag("payuresponse")
            .addBodyParameter("status", status)
            .addBodyParameter("firstname", firstname)
            .addBodyParameter("amount", amount)
            .addBodyParameter("txnid", txnid)
            .addBodyParameter("hash", hash)
            .addBodyParameter("productinfo", productinfo)
            .addBodyParameter("email", email)
            .addBodyParameter("mihpayid", transactionId)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                // A null parsed response throws at `response!!`. When `login` is false the error
                // is shown whether or not `success` is set. Otherwise `success` chooses between
                // `message` and `error`.
                override fun onResponse(response: SuccessResponse?) {
                    if (response!!.login) {
                        if (response.success) {
                            view.showSuccessResponse(response.message)
                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    // Runs only after one of the display calls above returns.
                    view.hideProgress()
                }

                // Any request or parse failure ends here. The user sees a fixed message and the
                // error body is only printed.
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  " + anError.errorBody)
                }
            })
    }

    /**
     * Same request and result handling as the overload above, with one extra body parameter,
     * `additionalCharges`.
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
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.ACADEMIC_FEE_PAYU_RESPONSE_CHECK)
            .setTag("payuresponse")
            .addBodyParameter("status", status)
            .addBodyParameter("firstname", firstname)
            .addBodyParameter("amount", amount)
            .addBodyParameter("txnid", txnid)
            .addBodyParameter("hash", hash)
            .addBodyParameter("productinfo", productinfo)
            .addBodyParameter("email", email)
            .addBodyParameter("mihpayid", transactionId)
            .addBodyParameter("additionalCharges", additionalCharges)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                override fun onResponse(response: SuccessResponse?) {
                    if (response!!.login) {
                        if (response.success) {
                            view.showSuccessResponse(response.message)
                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    view.hideProgress()
                }

                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  " + anError.errorBody)
                }
            })
    }

    /**
     * Asks the server for the value of `hashString`. The hash listener and hashName are not used
     * here and are passed unchanged to the view along with the response.
     */
    override fun feeUpiData(
        context: Context,
        txnid: String,
        hashString: String,
        hashGenerationListener: PayUHashGenerationListener,
        hashName: String
    ) {
        view.showProgress()
        val url = sharedPrefManager.baseUrl + ApiEndPoint.FEE_UPI
        val listener = Response.Listener { response: String ->
            try {
                // The listener and `hashName` are passed back unchanged with the response, so the
                // view can finish the hash request it started.
                view.getFeeUpi(response, hashGenerationListener, hashName)
                view.hideProgress()
            } catch (exc: java.lang.Exception) {
                println("=====exc=================================== " + exc.message)
            }
        }
        // Unlike `getFeePayData`, a failure here also shows a fixed error message to the user.
        val error = Response.ErrorListener { volleyError: VolleyError ->
            view.hideProgress()
            view.showServerErrorResponse("Something Went Wrong!!!")
            println("=====err=================================== " + volleyError.networkResponse)
        }
        val request: StringRequest =
            object : StringRequest(Request.Method.POST, url, listener, error) {
                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    headers["Authorization"] = "Bearer ${sharedPrefManager.token}"
                    return headers
                }

                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    // txnid and hashString are sent exactly as received.
                    params["txnid"] = txnid
                    // The text to be hashed is sent under the key `string`, together with `txnid`
                    // and the student id from preferences.
                    params["string"] = hashString
                    params["student_id"] = sharedPrefManager.studentId
                    return params
                }
            }
        VollyController.getInstance(context).addToRequestQueue(request)
    }
}
