/*
 * Drives the dashboard screen. getDashData shows progress, posts the saved student id with a
 * bearer token to the dashboard endpoint and sends the parsed reply to the view. getStudents and
 * setStudent only read the student list kept in SharedPrefManager, which Koin injects lazily on
 * first use. The view is passed in through the constructor.
 */
package com.rentatec.chinmayathaliparamba.ui.dashboard

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.dashboard.DashboardResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class DashBoardPresenter(override val view: DashBoardContract.View) : BasePresenter<DashBoardContract.View>, DashBoardContract.Presenter,
    KoinComponent {
    private val sharedPrefManager: SharedPrefManager by inject()
    override fun getDashData() {
        view.showProgress()
        // The address is the saved base URL joined with the endpoint path, so it is read fresh
        // from preferences on each call.
        val URL = sharedPrefManager.baseUrl + ApiEndPoint.DASH_URL
        // The "dash" tag lets AndroidNetworking find or cancel this request by name.
        AndroidNetworking.post(URL)
                .setTag("dash")
                .addBodyParameter("student_id",sharedPrefManager.studentId)
                .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(DashboardResponse::class.java, object : ParsedRequestListener<DashboardResponse> {
                    override fun onResponse(response: DashboardResponse?) {
                        // A null response makes the !! throw. That exception, like any other
                        // thrown here, is swallowed, so hideProgress below still runs.
                        try {
                            // A false login flag is treated as a server-side refusal, and the
                            // response's own error text is shown.
                            if (response!!.login) {
                                view.addItems(response)
                            } else {
                                view.showServerErrorResponse(response.error)
                            }
                        } catch (ignored: Exception) {

                        }

                        view.hideProgress()
                    }
                    // Network and parsing failures both end here and show the same fixed message.
                    override fun onError(anError: ANError) {
                        view.hideProgress()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                })
    }

    override fun getStudents() {
        view.getStudents(sharedPrefManager.studentList)
    }

    override fun setStudent(position: Int) {
        // The list is read once, so all six values passed below come from the same entry; a
        // position outside the list throws IndexOutOfBoundsException.
        val studentList=sharedPrefManager.studentList
        sharedPrefManager.setDefaultStudent(studentList[position].id,studentList[position].name,studentList[position].current_class,studentList[position].img_url,studentList[position].class_type,studentList[position].base_url)
    }

}
