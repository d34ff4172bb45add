/*
 * Registers the device's push token with the server and logs the student out, both through
 * AndroidNetworking POST requests. Each request carries the stored bearer token and reads its
 * values from the injected SharedPrefManager. A successful registration saves the token and server
 * status in preferences, and logout later reads that token back to send it. Logout drives the
 * view: it shows progress first, then calls either doLogout or errorResponse, and hides progress
 * when the request returns.
 */
package com.rentatec.chinmayathaliparamba.ui.main

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager

import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

class MainPresenter(override val view: MainContract.View) :
    MainContract.Presenter, KoinComponent  {
    /**
     * Koin resolves this lazily on first use; it supplies the base URL, bearer token, student id
     * and push state.
     */
    private val sharedPrefManager: SharedPrefManager by inject()
    override fun sendPushToken(token: String) {
        // Unlike logout, this uses the stored base URL with no fallback.
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.PUSH_REGISTER_URL)
            .setTag("push")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addBodyParameter("token", token)
            .addBodyParameter("platform", "android")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                override fun onResponse(response: SuccessResponse?) {
                    // The token and status are saved only when both flags are true; otherwise
                    // preferences stay unchanged, so a later logout sends the token stored
                    // earlier.
                    if (response!!.login && response.success){
                        sharedPrefManager.pushServerStatus=true
                        sharedPrefManager.pushToken=token
                    }
                }

                // Failures are only printed, and no push state is recorded.
                override fun onError(anError: ANError) {
                    println("===================== " + anError.errorBody)

                }
            })
    }

    override fun logout() {
        view.showProgress()
        // The push token goes out twice, as push_token in this JSON body and as the token body
        // parameter.
        val body = JSONObject()
        try {
            body.put("push_token",sharedPrefManager.pushToken)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Like sendPushToken, this goes to the stored student's server, where the session and the
        // push token live; ApiEndPoint.BASE_URL stands in only while no student is stored.
        AndroidNetworking.post(sharedPrefManager.baseUrl.let { if (it.isNullOrEmpty()) ApiEndPoint.BASE_URL else it } + ApiEndPoint.LOGOUT_URL)
            .setTag("push")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addJSONObjectBody(body)
            .addBodyParameter("token",sharedPrefManager.pushToken)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                override fun onResponse(response: SuccessResponse?) {
                    // The view finishes logout only when both flags are true; otherwise it
                    // receives the server's error text.
                    if (response!!.login && response.success)
                        view.doLogout()
                    else
                        view.errorResponse(response.error)
                    view.hideProgress()

                }

                // Network errors hide progress without calling errorResponse, so the view gets no
                // message and stays logged in.
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    println("===================== " + anError.errorBody)

                }
            })


    }

    /**
     * Empty, so calling it has no effect.
     */
    override fun checkLogin() {
    }

}
