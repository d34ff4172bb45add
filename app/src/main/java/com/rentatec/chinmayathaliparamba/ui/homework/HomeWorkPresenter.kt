/*
 * Fetches and deletes homework for the stored student through authenticated POST requests and
 * reports the outcome to the view. Each request first shows progress, then builds its URL, Bearer
 * header and student_id from SharedPrefManager, and parses the reply into a typed response. Every
 * listener path ends by hiding progress and handing the view either the homework lists, a success
 * message or an error text. Both requests carry the "homework" tag.
 */
package com.rentatec.chinmayathaliparamba.ui.homework

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.homework.HomeWorkResponse
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class HomeWorkPresenter(override val view: HomeWorkContract.View) : BasePresenter<HomeWorkContract.View>, HomeWorkContract.Presenter,
    KoinComponent {

    /**
     * Injected lazily through Koin, so it is first resolved when a request method reads the base
     * URL, token or student id.
     */
    private val sharedPrefManager by inject<SharedPrefManager>()

    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }

    override fun getHomeWorks() {
        view.showPrograss()
        val anObj = AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.HOME_WORK_URL)
            .setTag("homework")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
        anObj.getAsObject(HomeWorkResponse::class.java, object : ParsedRequestListener<HomeWorkResponse> {
            override fun onResponse(response: HomeWorkResponse?) {
                try {
                    // A null reply makes response!! throw. The catch turns that, and any exception
                    // thrown by addItems, into the generic "Server Error!!!" message.
                    if (response!!.login) {
                        // Both the current and the general homework lists go to the view in one
                        // call, only when login is true.
                        view.addItems(response.currenthomeworks, response.homeworks)
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                } catch (e: Exception) {
                    view.showServerErrorResponse("Server Error!!!")
                }
                // Runs after either branch and after the catch, so progress is hidden whenever
                // onResponse is reached.
                view.hidePrograss()
            }

            // Request failures land here instead of onResponse, so progress has to be hidden on
            // this path too.
            override fun onError(anError: ANError) {
                view.hidePrograss()
                view.showServerErrorResponse("Something Went Wrong!!!")
            }
        })
    }

    override fun deleteHomeWorks(id: String) {
        view.showPrograss()
        val anObj = AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.DELETE_HOME_WORK_URL)
            .setTag("homework")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addBodyParameter("id", id)
            .setPriority(Priority.MEDIUM)
            .build()
        anObj.getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
            override fun onResponse(response: SuccessResponse?) {
                try {
                    // The deletion counts as done only when both flags are true. For example,
                    // login true with success false shows response.error.
                    if (response!!.login && response.success) {
                        view.showServerSuccessResponse(response.message)
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                } catch (e: Exception) {
                    view.showServerErrorResponse("Server Error!!!")
                }
                view.hidePrograss()
            }

            override fun onError(anError: ANError) {
                // Progress is hidden before the error is shown, the reverse of the order used in
                // onResponse.
                view.hidePrograss()
                view.showServerErrorResponse("Something Went Wrong!!!")
            }
        })
    }

}
