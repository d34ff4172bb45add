/*
 * Makes the review dialog's two network calls with AndroidNetworking. Each is a form POST to the
 * stored base URL plus an endpoint, carrying the student id and a Bearer token from
 * SharedPrefManager. Replies are parsed into TeacherResponse or SuccessResponse and routed to the
 * view. The login flag is checked first, and when it is false the server's error text is shown.
 * Both calls show progress before sending and hide it in both the response and the error path.
 */
package com.rentatec.chinmayathaliparamba.ui.reviewteacher

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.rating.TeacherResponse
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class ReviewTeacherPresenter(override val view: ReviewTeacherContract.View) : BasePresenter<ReviewTeacherContract.View>,
        KoinComponent, ReviewTeacherContract.Presenter {
    /**
     * Resolved through Koin, and its values are read at each call rather than cached here.
     */
    private val sharedPrefManager: SharedPrefManager by inject()
    override fun getTeacherList() {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.TEACHER_LIST_URL)
                .setTag("teacherlist")
                .addBodyParameter("student_id", sharedPrefManager.studentId)
                .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(TeacherResponse::class.java, object : ParsedRequestListener<TeacherResponse> {
                    override fun onResponse(response: TeacherResponse) {
                        // When login is false the teachers are ignored and only the server's error
                        // text reaches the view.
                        if (response.login) {
                            view.loadTeacherSpinner(response.teachers)
                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                        // Hidden only after the result is handed over, so progress stays visible
                        // until the spinner has been filled.
                        view.hidePrograss()
                    }

                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        // Any network or parse failure gets the same fixed message, and the raw
                        // error body goes to standard output.
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        println("==========================  " + anError.errorBody)
                    }
                })
    }

    /**
     * Student id and token are not passed in but come from preferences, the same as for the
     * teacher list.
     */
    override fun submitReview(teacherId: String, review: String, rating: Int) {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.RATING_URL)
                .setTag("review")
                .addBodyParameter("student_id", sharedPrefManager.studentId)
                .addBodyParameter("TeacherReview[teacher_id]", teacherId)
                .addBodyParameter("TeacherReview[review]", review)
                .addBodyParameter("TeacherReview[rating]", rating.toString())
                .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                    override fun onResponse(response: SuccessResponse) {
                        // There are three outcomes. Login with success shows the message and
                        // closes the dialog, login without success shows the error, and no login
                        // shows the error too.
                        if (response.login) {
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

                    override fun onError(anError: ANError) {
                        // Progress is hidden before the message, the reverse of the order used in
                        // onResponse.
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        println("==========================  " + anError.errorBody)
                    }
                })
    }
}
