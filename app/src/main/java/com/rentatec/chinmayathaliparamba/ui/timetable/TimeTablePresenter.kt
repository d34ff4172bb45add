/*
 * Loads the signed-in student's timetable from the server and reports it to the view. getTimetable
 * shows progress, posts the student id with a bearer token, both read from shared preferences, and
 * parses the reply into TimeTableResponse. The listener then hands the week to the view or shows
 * an error, and hides progress in every outcome.
 */
package com.rentatec.chinmayathaliparamba.ui.timetable

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTableResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class TimeTablePresenter(
    override val view: TimeTableContract.View
) : BasePresenter<TimeTableContract.View>, TimeTableContract.Presenter, KoinComponent {

    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getTimetable() {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.TIMETABLE_URL)
            .setTag("timetable")
            .addBodyParameter("student_id",sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(TimeTableResponse::class.java, object : ParsedRequestListener<TimeTableResponse>{
                override fun onResponse(response : TimeTableResponse?) {
                    // A false login flag means the server refused the request, so its error text
                    // is shown instead of data.
                    if(response!!.login){
                        view.addItems(response.timetable)
                    }else{
                        view.showServerErrorResponse(response.error)
                    }
                    view.hidePrograss()
                }

                // Transport or parsing failures show a fixed message; the raw error body goes only
                // to standard output.
                override fun onError(anError: ANError) {
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    System.out.println(
                        "==========================  " + anError.errorBody
                    )
                }
            })
    }
}
