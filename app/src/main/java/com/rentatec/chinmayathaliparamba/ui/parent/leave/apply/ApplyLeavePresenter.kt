/*
 * Sends a leave application as a form POST and reports the outcome to the dialog through
 * ApplyLeaveContract.View. The base URL, student id and bearer token are read from
 * SharedPrefManager when each request is built. The reply is parsed into SuccessResponse and
 * routed by its login and success flags. Progress is shown before the request and hidden on both
 * the response and the error path.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.leave.apply

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class ApplyLeavePresenter(override val view: ApplyLeaveContract.View) : BasePresenter<ApplyLeaveContract.View>, ApplyLeaveContract.Presenter, KoinComponent {
    private val sharedPrefManager: SharedPrefManager by inject()
    override fun applyLeave(reason: String, startDate: String, endDate: String, type: String) {
        view.showProgress()
        // The URL is built from the stored base URL plus the endpoint constant. The tag
        // "applyleave" is attached to the request. The student id is added as a body field next to
        // the caller's values.
        AndroidNetworking.post("${sharedPrefManager.baseUrl}${ApiEndPoint.APPLY_LEAVE_URL}")
                .setTag("applyleave")
                .addBodyParameter("reason",reason)
                .addBodyParameter("start_date",startDate)
                .addBodyParameter("end_date",endDate)
                .addBodyParameter("type",type)
                .addBodyParameter("student_id",sharedPrefManager.studentId)
                .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                    // A false login flag and a false success flag both end in
                    // showServerErrorResponse with the error field. Only login and success both
                    // true shows the message field. The progress bar is hidden after the result is
                    // dispatched.
                    override fun onResponse(response: SuccessResponse?) {
                        response!!.let {
                            if (it.login) {
                                if (it.success) {
                                    view.showServerSuccessResponse(it.message)
                                } else {
                                    view.showServerErrorResponse(it.error)
                                }
                            } else {
                                view.showServerErrorResponse(it.error)
                            }
                        }
                        view.hideProgress()
                    }

                    // A transport or parsing failure is shown to the user as a fixed generic
                    // message. The raw error body is written to standard output.
                    override fun onError(anError: ANError) {
                        view.hideProgress()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        System.out.println("==========================  "+anError.errorBody)
                    }


                })
    }

}
