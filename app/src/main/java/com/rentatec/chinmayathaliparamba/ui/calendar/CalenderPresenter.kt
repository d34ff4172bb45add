/*
 * Loads calendar events for the stored student and hands them to the calendar view. Base URL,
 * token and student id come from the injected SharedPrefManager and are posted to the
 * calendarevents endpoint. The presenter then drives the view: progress shows before the request,
 * the result goes to addItems or to showServerErrorResponse, and progress is hidden in every path.
 */
package com.rentatec.chinmayathaliparamba.ui.calendar

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.calendar.CalendarResponse
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class CalenderPresenter(override val view: CalenderContract.View) : BasePresenter<CalenderContract.View>, CalenderContract.Presenter, KoinComponent {

    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getEvents() {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl + "calendarevents")
            .setTag("assignment")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(CalendarResponse::class.java, object : ParsedRequestListener<CalendarResponse> {
                override fun onResponse(response: CalendarResponse?) {
                    try {
                        // A null response throws at the non-null assertion and lands in the catch
                        // below, so it is reported as the generic server error and the callback
                        // does not crash.
                        if (response!!.login) {
                            view.addItems(response.data)
                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                    } catch (e: java.lang.Exception) {
                        view.showServerErrorResponse("Server Error!!!")
                    }
                    // Runs after both the success branch and the error branch, so the spinner
                    // stops however the response was handled.
                    view.hideProgress()
                }

                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                }
            })
    }


}
