/*
 * Loads the stored student's notices with one POST request and reports the outcome to the view.
 * getNotices shows progress first, and every response path hides it again. A successful reply
 * passes either its notice list or its error text, depending on its login flag, and a failed
 * request sends a fixed message. The base URL, student id and token are read from
 * SharedPrefManager each time the request is built.
 */
package com.rentatec.chinmayathaliparamba.ui.notice

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.notice.NoticeResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager

import org.koin.core.KoinComponent
import org.koin.core.inject

class NoticePresenter(override val view: NoticeContract.View)
    : NoticeContract.Presenter, KoinComponent {

    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getNotices() {
        view.showProgress()
        // The URL is the stored base URL plus the notice endpoint, and the token is sent as a
        // Bearer header.
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.NOTICE_URL)
            .setTag("remark")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(NoticeResponse::class.java, object :
                ParsedRequestListener<NoticeResponse> {
                override fun onResponse(response: NoticeResponse?) {
                    // The !! throws if the parsed body is null. When login is false, the server's
                    // own error text is shown instead of the list.
                    if (response!!.login) {
                        view.addItems(response.notices)
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    // Runs after either branch, so the spinner is hidden whether or not notices
                    // arrive.
                    view.hideProgress()
                }

                // Network and parsing failures end here. The user sees a fixed message, and the
                // list stays hidden.
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                }
            })
    }
}
