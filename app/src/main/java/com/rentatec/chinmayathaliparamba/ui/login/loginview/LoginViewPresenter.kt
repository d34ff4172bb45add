/*
 * Sends the login request and routes its outcome to the view. onClickLoginBtn shows progress,
 * builds a JSON body with the username and password, posts it to baseUrl plus the login path, and
 * parses the reply into LoginResponse. Every outcome hides the progress bar again. A successful
 * login stores the user details, while a refused login or a failed request shows an error message.
 */
package com.rentatec.chinmayathaliparamba.ui.login.loginview

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.login.LoginResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.json.JSONException
import org.json.JSONObject

class LoginViewPresenter(override val view: LoginViewContract.View) : LoginViewContract.Presenter,
    BasePresenter<LoginViewContract.View> {

    override fun onClickLoginBtn(username: String, password: String,baseUrl:String) {
        view.showPrograss()
        val jsonObject = JSONObject()
        // If a put fails, the error is only printed and the request is still sent with whatever
        // fields were added.
        try {
            jsonObject.put("username", username)
            jsonObject.put("password", password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AndroidNetworking.post(baseUrl + ApiEndPoint.LOGIN_URL)
            .addJSONObjectBody(jsonObject)
            .setTag("login")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(LoginResponse::class.java, object : ParsedRequestListener<LoginResponse> {

                override fun onResponse(response: LoginResponse) {

                    // Any exception thrown while handling the response, including from
                    // storeUserDetails, is caught and shown as a generic message.
                    try {
                        if (response.login) {
                            view.storeUserDetails(response.user, response.students)
                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                    }catch (e: Exception){
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                    view.hidePrograss()
                }

                // Network and parse failures hide progress first, then show the same generic
                // message.
                override fun onError(anError: ANError) {
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                }

            })

    }
}
