/*
 * Sends a student's selected academic fee items to the school server, then reports the payment
 * gateway's result back to it, and passes each outcome to the view. getFeePayData posts the fee
 * lines as a Volley form request through VollyController and hands the raw response string to
 * view.getItems. The two checkResponse overloads post the gateway's callback fields through
 * AndroidNetworking and parse the reply as a SuccessResponse. Every request reads the base URL,
 * bearer token and student id from the injected SharedPrefManager and calls showProgress on the
 * view before it is sent.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feepay

import android.content.Context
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
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.HashMap

class PayuMoneyPresenter(override val view: PayuMoneyContract.View) : BasePresenter<PayuMoneyContract.View>,PayuMoneyContract.Presenter,KoinComponent {

    /**
     * Koin resolves this lazily on first access, so a missing Koin definition surfaces only when a
     * request is first built.
     */
    private val sharedPrefManager : SharedPrefManager by inject()


    override fun getFeePayData(context: Context, fees: ArrayList<FeeCollection>, method: String) {

        view.showProgress()
        val insertUrl = sharedPrefManager.baseUrl + ApiEndPoint.ACADEMIC_FEE_CONFIRM
        // The anonymous subclass overrides headers and params, which Volley reads when it sends
        // the request, so the token and student id are read then rather than when this method was
        // called.
        val postRequest : StringRequest = object : StringRequest(
                Method.POST, insertUrl,
                Response.Listener { response ->
                    try {
                        // The response goes to the view as an unparsed string, and hideProgress
                        // runs only after getItems returns without throwing.
                        view.getItems(response)
                        view.hideProgress()
                    }catch (e : Exception) {
                    }
                }, Response.ErrorListener { error: VolleyError ->
            view.hideProgress()
            // The Volley error details are dropped, and the user sees only this fixed message.
            view.showServerErrorResponse("Something Went Wrong!!!")
        }) {


            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "Bearer " + sharedPrefManager.token
                return headers
            }

            // Each fee adds two form keys indexed by its id. For example, a fee with id "3" and
            // amount "500" yields FeeCollection[3][amount]=500 and
            // FeeCollection[3][feeheadgroup_id]=3. Two fees with the same id share keys, so the
            // later one overwrites the earlier. An empty list sends only the fixed fields and
            // student_id.
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params.put("method_detail", "2")
                params.put("payment", "1")
                fees.forEach {
                    // A null amount or id throws a NullPointerException when Volley builds the
                    // request body.
                    params["FeeCollection[${it.id}][amount]"] = it.amount!!
                    params["FeeCollection[${it.id}][feeheadgroup_id]"] = it.id!!
                }
                params["student_id"] = sharedPrefManager.studentId
                return params
            }
        }

        // Queuing returns immediately, and Volley delivers the listener callbacks later.
        VollyController.getInstance(context).addToRequestQueue(postRequest)

    }

    /**
     * Forwards the gateway's result fields to the server for checking, with transactionId sent
     * under the payuMoneyId key. This overload sends no additionalCharges field.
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
                .addBodyParameter("status",status)
                .addBodyParameter("firstname",firstname)
                .addBodyParameter("amount",amount)
                .addBodyParameter("txnid",txnid)
                .addBodyParameter("hash",hash)
                .addBodyParameter("productinfo",productinfo)
                .addBodyParameter("email",email)
                .addBodyParameter("payuMoneyId",transactionId)
                .addBodyParameter("student_id",sharedPrefManager.studentId)
                .addHeaders("Authorization","Bearer ${sharedPrefManager.token}")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                    override fun onResponse(response: SuccessResponse?) {
                        // A null parsed body throws here. The message is shown only when both
                        // login and success are true, and every other combination shows the
                        // server's error text.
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
                      view.showServerErrorResponse( "Something Went Wrong!!!")
                        // The raw error body is printed to standard output, while the user sees
                        // only the fixed message.
                        println( "==========================  " + anError.errorBody)
                    }

                });
    }

    /**
     * Identical to the other overload except that it also posts additionalCharges, and it routes
     * responses to the view the same way.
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
                .addBodyParameter("status",status)
                .addBodyParameter("firstname",firstname)
                .addBodyParameter("amount",amount)
                .addBodyParameter("txnid",txnid)
                .addBodyParameter("hash",hash)
                .addBodyParameter("productinfo",productinfo)
                .addBodyParameter("email",email)
                .addBodyParameter("payuMoneyId",transactionId)
                .addBodyParameter("additionalCharges",additionalCharges)
                .addBodyParameter("student_id",sharedPrefManager.studentId)
                .addHeaders("Authorization","Bearer ${sharedPrefManager.token}")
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
                        view.showServerErrorResponse( "Something Went Wrong!!!")
                        println( "==========================  " + anError.errorBody)
                    }

                })
    }

}
