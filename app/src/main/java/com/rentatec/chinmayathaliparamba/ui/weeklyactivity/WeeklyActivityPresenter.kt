/*
 * Fetches the stored student's weekly activities with a POST to the saved base URL plus the
 * endpoint, sending a bearer token, and parses the reply into WeeklyActivityResponse. Progress is
 * shown before the request and hidden on both the success and the error paths. A reply with the
 * login flag set delivers its list to the view; otherwise its error text is shown.
 */
package com.rentatec.chinmayathaliparamba.ui.weeklyactivity

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.weeklyactivity.WeeklyActivityResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class WeeklyActivityPresenter(override val view: WeeklyActivityContract.View)
    : BasePresenter<WeeklyActivityContract.View>, WeeklyActivityContract.Presenter, KoinComponent {

    /**
     * Both lifecycle hooks only forward to BasePresenter's default bodies.
     */
    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }

    /**
     * Resolved from Koin on first use, which is the first getWeeklyActivitys call.
     */
    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getWeeklyActivitys() {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.getBaseUrl() + ApiEndPoint.WEEKLY_ACTIVITY_URL)
            .setTag("weeklyactivity")
            .addBodyParameter("student_id", sharedPrefManager.getStudentId())
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.getToken())
            .setPriority(Priority.MEDIUM).build()
            .getAsObject(
                WeeklyActivityResponse::class.java,
                object : ParsedRequestListener<WeeklyActivityResponse> {
                    override fun onResponse(response: WeeklyActivityResponse?) {
                        if (response!!.login) view.addItems(response.weeklyactivity)
                        else view.showServerErrorResponse(response.error)
                        view.hidePrograss()
                    }

                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        // The user sees this fixed text whatever the failure; the error body goes
                        // only to standard output.
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        println("==========================  " + anError.errorBody)
                    }
                })
    }
}
