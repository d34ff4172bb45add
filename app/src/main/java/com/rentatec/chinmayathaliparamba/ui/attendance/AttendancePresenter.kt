/*
 * Loads one month's attendance from the server and hands the result to the view. getAttendance
 * shows progress, then posts the month and year with the stored student id and bearer token.
 * AndroidNetworking parses the reply into AttendanceResponse and calls back on the listener.
 */
package com.rentatec.chinmayathaliparamba.ui.attendance

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.attendance.AttendanceResponse
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class AttendancePresenter(override val view: AttendanceContract.View) :
    BasePresenter<AttendanceContract.View>, AttendanceContract.Presenter, KoinComponent {
    /**
     * Resolved lazily from Koin on first use, supplying the base URL, token and student id for
     * each request.
     */
    val sharedPrefManager: SharedPrefManager by inject()

    override fun getAttendance(month: String, year: String) {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl + "attendance")
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addBodyParameter("month", month)
            .addBodyParameter("year", year)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(
                AttendanceResponse::class.java,
                object : ParsedRequestListener<AttendanceResponse> {
                    override fun onResponse(response: AttendanceResponse?) {
                        // A false login flag is treated as a failure and shows the generic message
                        // instead of records.
                        if (response!!.login) {
                            view.addItems(response.data)
                        } else
                            view.showServerErrorResponse("Something Went Wrong!!!")
                        // Progress is hidden after the items or the error are shown, so both
                        // outcomes end the spinner.
                        view.hideProgress()
                    }

                    override fun onError(anError: ANError) {
                        view.hideProgress()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                })
    }
}
