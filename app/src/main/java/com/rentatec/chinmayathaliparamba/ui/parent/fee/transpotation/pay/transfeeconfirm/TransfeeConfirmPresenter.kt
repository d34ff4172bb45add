/*
 * Posts a confirmation for the chosen transport fee terms and turns the JSON reply into
 * month/amount rows plus a total for the view. getFeeConfirm shows progress, builds a Volley
 * StringRequest and queues it through VollyController. The request's headers carry the stored
 * bearer token, and its form parameters carry the term flags and the student id. The response
 * listener parses the reply and hides progress on each of its paths, while the error listener only
 * hides progress.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeeconfirm

import android.content.Context

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.pay.TransConfirm
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.helper.VollyController
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

class TransfeeConfirmPresenter(
    override val view: TransfeeConfirmContract.View
): BasePresenter<TransfeeConfirmContract.View>, TransfeeConfirmContract.Presenter, KoinComponent {
/**
 * Resolved lazily through Koin on first access, so a SharedPrefManager definition must be
 * registered before getFeeConfirm runs.
 */
private val sharedPrefManager : SharedPrefManager by inject()
    override fun getFeeConfirm(context: Context, term1 : Int, term2 : Int) {
        view.showProgress()

               val request = object : StringRequest(Request.Method.POST, sharedPrefManager.baseUrl+ApiEndPoint.TRANSPORT_FEES, Response.Listener {

                   try {
                       val result = JSONObject(it)
                       // Rows reach the view only when both login and success are true; otherwise
                       // progress is hidden and no items are sent. A missing key makes getBoolean
                       // throw JSONException, which lands in the catch block.
                       if (result.getBoolean("login")) {
                           if (result.getBoolean("success")) {
                               val payArray = result.getJSONArray("payment")
                               val feeList = arrayListOf<TransConfirm>()
                               // Each payment entry becomes one TransConfirm(month, amount), so
                               // three entries give a three-item list; the total is read
                               // separately from the top level of the reply.
                               for (i in 0 until payArray.length()) {
                                   val feeObj = payArray.getJSONObject(i)
                                   val month = feeObj.getString("month")
                                   val amount = feeObj.getString("amount")
                                   feeList.add(TransConfirm(month, amount))
                               }
                               val total = result.getString("total")
                               view.addItems(feeList, total)

                           }
                       }
                       view.hideProgress()
                   } catch (e: java.lang.Exception) {
                       view.hideProgress()
                       // Any parse failure, such as a missing month field, shows this fixed
                       // message instead of the server's reply.
                       view.showServerErrorResponse("Something Went Wrong!!!")
                   }

               }, Response.ErrorListener {
                   view.hideProgress()
               }) {

                   override fun getHeaders(): MutableMap<String, String> {
                       val headers = HashMap<String, String>()
                       // The token is read from SharedPrefManager each time Volley asks for
                       // headers, not when the request is built.
                       headers["Authorization"] = "Bearer " + sharedPrefManager.token
                       return headers
                   }

                   override fun getParams(): MutableMap<String, String> {
                       val map = hashMapOf<String, String>()
                       map["confirm"] = "1"
                       // Flag each selected term for payment
                       if (term1!=0 && term2!=0){
                           map["one"] = "1"
                           map["two"] = "1"
                       }else if (term1!=0){
                           map["one"] = "1"
                       }else if (term2!=0){
                           map["two"] = "1"
                       }

                       map["student_id"] = sharedPrefManager.studentId
                       return map
                   }

               }
               VollyController.getInstance(context).addToRequestQueue(request)
    }
}
