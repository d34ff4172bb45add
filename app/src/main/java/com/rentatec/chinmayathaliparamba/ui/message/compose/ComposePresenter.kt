/*
 * Sends a composed message and loads the teacher list for the compose screen, each through a POST
 * request built from the base URL, student id and bearer token held in SharedPrefManager. Both
 * calls report back only through the view. composeMsg shows the progress indicator before sending
 * and hides it once either callback arrives, while getTeacherList never touches the indicator. A
 * reply is treated as usable only when its login flag is true, and any failure reaches the view as
 * a message string.
 */
package com.rentatec.chinmayathaliparamba.ui.message.compose

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.message.ComposeSpinnerResponse
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class ComposePresenter(override val view: ComposeContract.View) : BasePresenter<ComposeContract.View>,
    ComposeContract.Presenter, KoinComponent{

    /**
     * Resolved through Koin when first used; the base URL, student id and token are read again
     * each time a request is built.
     */
    private val sharedPrefManager: SharedPrefManager by inject()

    override fun composeMsg(to: String, subject: String, body: String) {
        // Both onResponse and onError hide the indicator, so every finished compose request clears
        // it.
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl+ ApiEndPoint.COMPOSE_URL)
            .setTag("compose")
            .addBodyParameter("to", to)
            .addBodyParameter("subject", subject)
            .addBodyParameter("body", body)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                // The login flag is checked before success: login true and success true shows the
                // server message, while login false shows the error text even when success is
                // true.
                override fun onResponse(response: SuccessResponse?) {
                    if (response!!.login) {
                        if (response.success) {
                            view.showServerSuccessResponse(response.message)
                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    view.hidePrograss()
                }

                // Transport or parse failures show a fixed message to the user, and the raw error
                // body goes only to standard output.
                override fun onError(anError: ANError) {
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    System.out.println("==========================  " + anError.errorBody)
                }
            })
    }

    /**
     * Sends the student id so the server can return the teachers for that student, then passes the
     * result to the spinner through the view.
     */
    override fun getTeacherList() {
        AndroidNetworking.post(sharedPrefManager.baseUrl+ ApiEndPoint.TEACHER_LIST_URL)
           .setTag("teacherlist")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(ComposeSpinnerResponse::class.java, object : ParsedRequestListener<ComposeSpinnerResponse> {
                override fun onResponse(response: ComposeSpinnerResponse?) {
                    // An exception thrown anywhere in this block, including inside the view calls,
                    // ends as the generic error message.
                    try {
                        if (response!!.login) {
                            view.loadTeacherSpinner(response.teachers)
                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                    } catch (e: Exception) {
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                }

                override fun onError(anError: ANError) {
                    view.showServerErrorResponse("Something Went Wrong!!!")
                }
            })
    }
}
