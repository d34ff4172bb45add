/*
 * Loads the student's exam schedule from the server and reports the outcome to the view. getExams
 * shows progress, posts the student id with a bearer token to the stored base URL plus the exam
 * schedule path, and parses the reply asynchronously. A reply with login set delivers its
 * schedules; otherwise the server's error text is shown. A request failure shows a generic
 * message, and progress is hidden in every case.
 */
package com.rentatec.chinmayathaliparamba.ui.examschedule

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.exam.ExamScheduleResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class ExamSchedulePresenter(override val view: ExamScheduleContract.View):BasePresenter<ExamScheduleContract.View>,
        ExamScheduleContract.Presenter, KoinComponent {
    /**
     * The base URL, token and student id are read on each call, so stored changes apply to the
     * next fetch.
     */
    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getExams() {
                view.showPrograss()
                // The tag groups this request so AndroidNetworking can cancel it by name.
                val call = AndroidNetworking.post(sharedPrefManager.baseUrl+ApiEndPoint.EXAM_SCHEDULE_URL)
                        .setTag("exam")
                        .addHeaders("Authorization","Bearer ${sharedPrefManager.token}")
                        .addBodyParameter("student_id",sharedPrefManager.studentId)
                        .setPriority(Priority.MEDIUM)
                        .build()
                call.getAsObject(ExamScheduleResponse::class.java,object : ParsedRequestListener<ExamScheduleResponse>{
                    override fun onResponse(response: ExamScheduleResponse?) {
                        // The login flag, not just a parsed reply, decides between showing
                        // schedules and showing the error.
                        if (response!!.login){
                            view.addItems(response.examschedule)
                        }else {
                            view.showServerErrorResponse(response.error)
                        }
                        // Progress is hidden only after the result has been handed to the view.
                        view.hidePrograss()
                    }

                    // Reached on network failures or parse errors; the raw error body goes only to
                    // standard output.
                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        println("==========================  "+anError.errorBody)
                    }
                })

    }


}
