/*
 * Loads the centralized information for the stored student and hands it to the view. getInfo shows
 * progress, posts the student id with the saved bearer token, and parses the reply as a
 * CentralizedInfoResponse. The listener then either passes the info list to the view or shows one
 * generic error, and progress is hidden on both the success and failure paths.
 */
package com.rentatec.chinmayathaliparamba.ui.centralizedinfo

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.centralizedinfo.CentralizedInfoResponse
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Bound to one view given at construction, and every outcome of a request is reported back through
 * that view.
 */
class CentralizedPresenter(
    override val view: CentralizedContract.View
) : BasePresenter<CentralizedContract.View>, CentralizedContract.Presenter, KoinComponent {
    /**
     * Koin resolves this lazily on first use; it supplies the base URL, token and student id.
     */
    private val sharedPrefManager : SharedPrefManager by inject()

    override fun getInfo() {
        view.showProgress()
        // The endpoint name is appended with no separator, so baseUrl must already end with one.
        AndroidNetworking.post(sharedPrefManager.baseUrl+"centralizedinfo")
            .setTag("circular")
            .addHeaders("Authorization","Bearer "+sharedPrefManager.token)
            .addBodyParameter("student_id",sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build().getAsObject(CentralizedInfoResponse::class.java,object :
                ParsedRequestListener<CentralizedInfoResponse>{
                // A failed request shows the same text as a rejected reply, so the view cannot
                // tell the two apart.
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                }

                // Items are added only when login is true and the list came; any other reply shows
                // the same generic message. Progress is hidden after either branch.
                override fun onResponse(response: CentralizedInfoResponse?) {
                    if (response?.login == true && response.info != null){
                        view.addItems(response.info)
                    }else{
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                    view.hideProgress()
                }

            })
    }


}
