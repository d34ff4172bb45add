/*
 * Fetches the student's week-test schedule with a POST request. The request is built from the base
 * URL, student id and bearer token held in SharedPrefManager, and the parsed result is passed on
 * to the view. Progress is shown before the call and hidden on both outcomes. A response whose
 * login flag is false delivers its error text instead of the schedule, and a request failure shows
 * a fixed message.
 */
package com.rentatec.chinmayathaliparamba.ui.weektest

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.weektest.WeekTestResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The view arrives through the constructor, which the fragment supplies with parametersOf.
 */
class WeekTestPresenter(override val view: WeekTestContract.View) : BasePresenter<WeekTestContract.View>, WeekTestContract.Presenter, KoinComponent {

    private val sharedPrefManager by inject<SharedPrefManager>()

    override fun getWeekTests() {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.WEEK_TEST_URL)
            .setTag("weektest")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(WeekTestResponse::class.java, object : ParsedRequestListener<WeekTestResponse> {
                override fun onResponse(response: WeekTestResponse?) {
                    // The login flag decides between the schedule and the server's error text.
                    // Progress is hidden after either branch.
                    if (response!!.login) {
                        view.addItems(response.weeklytestschedule)
                    }else{
                        view.showServerErrorResponse(response.error)
                    }
                    view.hidePrograss()
                }

                override fun onError(anError: ANError) {
                    // The spinner is hidden before the generic message is shown.
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    // The raw error body goes to standard output only, never to the user.
                    println("==========================  " + anError.errorBody)
                }
            })
    }
}
