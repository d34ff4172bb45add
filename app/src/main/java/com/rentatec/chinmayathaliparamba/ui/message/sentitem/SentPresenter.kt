/*
 * Loads the student's sent messages from the server and passes the outcome to the view.
 * getSentItems shows progress and posts the stored student id with a bearer token from
 * SharedPrefManager. The reply is parsed into SentResponse. When login is true its sentitems go to
 * the view; otherwise its error text is shown, and a network or parse failure shows a fixed
 * message. Progress is hidden on each path.
 */
package com.rentatec.chinmayathaliparamba.ui.message.sentitem

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.message.SentResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager

import org.koin.core.KoinComponent
import org.koin.core.inject

class SentPresenter(override val view: SentContract.View)
    : SentContract.Presenter,KoinComponent{

    private val sharedPrefManager by inject<SharedPrefManager>()

    override fun getSentItems() {
        view.showPrograss()
        // The URL joins the stored base URL and the endpoint path, both read at call time.
        AndroidNetworking.post("${sharedPrefManager.baseUrl}${ApiEndPoint.SENT_ITEM_URL}")
                .setTag("material")
                .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
                .addBodyParameter("student_id", sharedPrefManager.studentId)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(SentResponse::class.java, object : ParsedRequestListener<SentResponse> {
                    override fun onResponse(response: SentResponse?) {
                        // login serves as the success flag: when it is false, error carries the
                        // server's text.
                        if (response!!.login) {
                            view.addItems(response.sentitems)
                        } else {

                            view.showServerErrorResponse(response.error)
                        }
                        view.hidePrograss()
                    }

                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        // Prints the raw error body to standard output.
                        println("==========================  ${anError.errorBody}")
                    }
                })
    }

}
