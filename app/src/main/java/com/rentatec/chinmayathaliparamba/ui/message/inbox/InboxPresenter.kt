/*
 * Loads the inbox for the stored student by posting the student id, with the saved bearer token,
 * to the inbox endpoint under the saved base URL. The progress bar is shown before the request and
 * hidden on every reply, whether success or failure. Parsed items or an error message go back to
 * the view.
 */
package com.rentatec.chinmayathaliparamba.ui.message.inbox

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.message.InboxResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class  InboxPresenter(
    override val view: InboxContract.View
): BasePresenter<InboxContract.View>,InboxContract.Presenter,KoinComponent {
    private val sharedPrefManager : SharedPrefManager by inject()
    override fun getInboxItems() {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.INBOX_URL)
            .setTag("material")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("student_id",sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(InboxResponse::class.java, object : ParsedRequestListener<InboxResponse> {
                override fun onResponse(response: InboxResponse?) {

                    // The response's login flag picks the path: true hands the inbox list to the
                    // view, and false shows the server's error text.
                    if (response!!.login) {
                      view.addItems(response.inboxlist)
                    } else {
                        view.showServerErrorResponse(response.error)
                    }

                    view.hidePrograss()
                }

                // Network or parsing failures show a fixed message and print the raw error body to
                // standard output.
                override fun onError(anError: ANError) {
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  " + anError.errorBody)
                }

            })
    }
}
