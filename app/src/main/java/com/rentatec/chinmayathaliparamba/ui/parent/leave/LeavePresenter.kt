/*
 * Loads the student's leave records from the server and reports the result to the view. getLeave
 * shows progress, then posts the student id with a bearer token, both taken from
 * SharedPrefManager, to the leave endpoint and parses the reply into LeaveResponse. The login flag
 * decides whether the leave list goes to the view or the server's error text is shown. A failed
 * request shows a generic message, and progress is hidden in both paths.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.leave

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.leave.LeaveResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class LeavePresenter(override val view: LeaveContract.View) : BasePresenter<LeaveContract.View>,
    LeaveContract.Presenter, KoinComponent {

    /**
     * Lazily injected through KoinComponent; it supplies the base URL, student id and token for
     * every request.
     */
    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getLeave() {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.LEAVE_URL)
            .setTag("leave")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(LeaveResponse::class.java, object : ParsedRequestListener<LeaveResponse> {
                override fun onResponse(response: LeaveResponse?) {
                    // A true login flag means the reply carries the leave list; otherwise the
                    // server's error text is shown.
                    if (response!!.login) {
                        view.addItems(response.leave)
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    // Progress is hidden after either branch.
                    view.hideProgress()
                }

                // Reached on transport or parsing failures, where no LeaveResponse is available.
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    // The raw error body is printed to standard output only; the user sees the
                    // generic message.
                    println("==========================  "+anError.errorBody)
                }
            })
    }
}
