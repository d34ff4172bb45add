/*
 * Fetches the student's homework from the server and reports it to the view. getHomeWorks shows
 * progress, then posts the student id with a bearer token, using the base URL and token held in
 * shared preferences. It parses the reply as HomeWorkTTResponse. A reply with login true passes
 * its per-day lists to addItems, and any other reply shows its error text. Network or parse
 * failures show a fixed message, and both callbacks hide progress.
 */
package com.rentatec.chinmayathaliparamba.ui.homeworktimetable

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.homeworktimetable.HomeWorkTTResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The presenter class responsible for messaging to the model and update the view
 * the view- HomeWorkTTContract.View
 */
class HomeWorkTTPresenter(override val view: HomeWorkTTContract.View) : BasePresenter<HomeWorkTTContract.View>,
    HomeWorkTTContract.Presenter, KoinComponent {

    //an instance of the SharedPrefManager object
    private val sharedPrefManager: SharedPrefManager by inject()

    /**
     * get the time table from the API
     */
    override fun getHomeWorks() {
        view.showPrograss()
        AndroidNetworking.post("${sharedPrefManager.baseUrl}${ApiEndPoint.HOME_WORK_TT_URL}")
            .setTag("homework")
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build().getAsObject(
                HomeWorkTTResponse::class.java,
                object : ParsedRequestListener<HomeWorkTTResponse> {

                    override fun onResponse(response: HomeWorkTTResponse?) {
                        // A false login flag sends the server's error text to the view instead of
                        // pages.
                        if (response!!.login) {
                            view.addItems(response.homeworks)
                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                        view.hidePrograss()
                    }

                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        println("==========================  ${anError.errorBody}")
                    }

                })
    }

}
