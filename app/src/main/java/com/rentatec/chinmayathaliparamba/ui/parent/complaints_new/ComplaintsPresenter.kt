/*
 * Loads the current student's complaints from the server and hands them to the view, wrapping the
 * request in a progress indicator. The base URL, bearer token and student id all come from the
 * injected SharedPrefManager. The POST runs asynchronously, and its listener reports to the view
 * either the complaint list or an error message.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints_new

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.complaints_new.ComplaintsResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class ComplaintsPresenter(override val view: ComplaintsContract.View) :
    BasePresenter<ComplaintsContract.View>,
    ComplaintsContract.Presenter,
    KoinComponent {

    /**
     * Koin resolves this lazily, on first access inside getComplaints.
     */
    val sharedPrefManager: SharedPrefManager by inject()
    override fun getComplaints() {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.VIEW_COMPLAINTS_URL)
            .setTag("complaints")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("student_id",sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(ComplaintsResponse::class.java, object : ParsedRequestListener<ComplaintsResponse> {
                override fun onResponse(response: ComplaintsResponse?) {
                    val res = response!!
                    // A false login flag means the server refused the request, and its error text
                    // is shown instead of items.
                    if (res.login) {
                        view.addItems(res.complaints)

                    } else {
                        view.showServerErrorResponse(res.error)
                    }
                    // The progress indicator is hidden in both branches, but only after the view
                    // has been updated.
                    view.hidePrograss()
                }

                // Network and parsing failures show a fixed message, and the error detail goes
                // only to stdout.
                override fun onError(anError: ANError) {
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  $anError")
                }
            })
    }

}
