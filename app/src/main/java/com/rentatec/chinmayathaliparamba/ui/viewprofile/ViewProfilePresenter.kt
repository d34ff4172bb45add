/*
 * Loads the current student's profile with a POST request through AndroidNetworking and reports
 * the outcome through the view contract. The base URL, student id and bearer token all come from
 * SharedPrefManager. Progress is shown before the request and hidden on the success path and on
 * the error path alike.
 */
package com.rentatec.chinmayathaliparamba.ui.viewprofile

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.profile.ProfileResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class ViewProfilePresenter( override val view: ViewProfileContract.View)
    :BasePresenter<ViewProfileContract.View>, ViewProfileContract.Presenter, KoinComponent {
    private val sharedPrefManager: SharedPrefManager by inject()
    val preference : SharedPrefManager by inject()
    /**
     * Each call starts a new request, so overlapping calls from setUp and onResume each deliver
     * their own showData.
     */
    override fun getStudent() {
        view.showPrograss()

        // The request URL is the stored base URL followed by the profile endpoint path. The
        // student id goes in the form body, and the token is sent as an Authorization Bearer
        // header.
        AndroidNetworking.post(sharedPrefManager.getBaseUrl()+ ApiEndPoint.GET_PROFILE)
            .setTag("profile")
            .addBodyParameter("student_id",sharedPrefManager.getStudentId())
            .addHeaders("Authorization","Bearer "+sharedPrefManager.getToken())
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(ProfileResponse::class.java, object : ParsedRequestListener<ProfileResponse> {
                override fun onResponse(response: ProfileResponse?) {

                    // A null response throws at !! and shows the fixed message. The progress bar
                    // is still hidden below.
                    try {
                        // A true login flag shows the student data. A false flag passes the
                        // server's own error text to the view.
                        if (response!!.login){
                            view.showData(response.student)
                        }else{
                            view.showServerErrorResponse(response.error)
                        }
                    } catch (e:Exception){
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                    view.hidePrograss()
                }

                // Network and parsing failures arrive here. The user sees the fixed message, and
                // the error body is printed to standard output.
                override fun onError(anError: ANError) {
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  "+anError.errorBody)
                }

            })
    }

}
