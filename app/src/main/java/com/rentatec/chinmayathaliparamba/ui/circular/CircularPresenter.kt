/*
 * Posts the student id to the circular endpoint and reports the parsed result to the view. The
 * base URL, bearer token and student id are read from SharedPrefManager each time a request is
 * built. A reply with login true sends its circulars to addItems; otherwise the server's error
 * text is shown, and network failures show a fixed message. Progress is shown before the request
 * and hidden in both callbacks.
 */
package com.rentatec.chinmayathaliparamba.ui.circular

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.circular.CircularResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class CircularPresenter(override val view: CircularContract.View) : BasePresenter<CircularContract.View>,
    CircularContract.Presenter, KoinComponent {

    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getCirculars() {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.CIRCULAR_URL)
            .setTag("circular")
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(CircularResponse::class.java, object : ParsedRequestListener<CircularResponse> {

                override fun onResponse(response: CircularResponse?) {
                    // A null parsed body throws here before hideProgress runs; login false means
                    // the server refused the request.
                    if (response!!.login) {
                        view.addItems(response.circulars)
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    // Runs after addItems or the error toast, so the spinner stays up while the
                    // list is filled.
                    view.hideProgress()
                }

                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    // Logs the raw error body to standard output only.
                    println("==========================  ${anError.errorBody}")

                }
            })
    }

}
