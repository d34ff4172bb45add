/*
 * Fetches the remarks of the stored student with a POST request. The URL is the base URL plus
 * REMARK_URL, the student id goes in the body, and a bearer token goes in the header, all read
 * from SharedPrefManager. A parsed response whose login flag is true passes its remarks to the
 * view; otherwise the server's error text is shown. The progress bar is shown before the request
 * and hidden on every path.
 */
package com.rentatec.chinmayathaliparamba.ui.remark

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.remark.RemarkResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class RemarkPresenter(override val view: RemarkContract.View) : BasePresenter<RemarkContract.View>, RemarkContract.Presenter, KoinComponent  {

    private val sharedPrefManager: SharedPrefManager by inject()


    override fun getRemarks() {
        view.showPrograss()
        // The tag "remark" names this request so the networking library can find it by tag.
        AndroidNetworking.post(sharedPrefManager.baseUrl+ApiEndPoint.REMARK_URL)
            .setTag("remark")
            .addBodyParameter("student_id",sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(RemarkResponse::class.java, object : ParsedRequestListener<RemarkResponse> {
                override fun onResponse(response: RemarkResponse?) {
                    // When login is false, the response's error string is shown in place of a
                    // list.
                    if(response!!.login) {
                        view.addItems(response.remarks)
                    }else{
                        view.showServerErrorResponse(response.error)
                    }
                    view.hidePrograss()
                }

                // Covers network and parsing failures: it shows a fixed message and prints the raw
                // error body to standard output.
                override fun onError(anError: ANError) {
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  "+anError.errorBody)
                }

            })
    }
}
