/*
 * Sends a password change for the logged-in student and reports the outcome to the change-password
 * view. changePwd shows progress, posts the old, new and repeated passwords as form fields with
 * the stored token and student id, and parses the reply as a SuccessResponse. Every branch of the
 * listener ends by hiding progress.
 */
package com.rentatec.chinmayathaliparamba.ui.changepwd

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class ChangePwdPresenter(
    override val view: ChangePwdContract.View
) : BasePresenter<ChangePwdContract.View>, ChangePwdContract.Presenter, KoinComponent {
    private val sharedPrefManager : SharedPrefManager by inject()
    /**
     * The password fields use User[...] bracketed names, while student_id goes as a plain field
     * beside them.
     */
    override fun changePwd(oldPwd: String, newPwd: String, repeatNewPwd: String) {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.CHANGE_PWD_URL)
            .setTag("changepwd")
            .addBodyParameter("User[old_password]",oldPwd)
            .addBodyParameter("User[new_password]",newPwd)
            .addBodyParameter("User[new_password_repeat]",repeatNewPwd)
            .addHeaders("Authorization","Bearer "+sharedPrefManager.token)
            .addBodyParameter("student_id",sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build().getAsObject(SuccessResponse::class.java,object :
                ParsedRequestListener<SuccessResponse>{
                // A failed request shows a fixed message, and the server's error body is only
                // printed to standard output.
                override fun onError(anError: ANError) {
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  "+anError.errorBody)
                }

                override fun onResponse(response: SuccessResponse?) {
                    // Only a reply with both login and success true shows the server's message,
                    // which closes the dialog. A false login or a failed change shows
                    // response.error instead, and the dialog stays open.
                    if (response!!.login){
                        if (response.success){
                            view.showServerSuccessResponse(response.message)
                        }else{
                            view.showServerErrorResponse(response.error)
                        }
                    }else{
                        view.showServerErrorResponse(response.error)
                    }
                    view.hidePrograss()
                }

            })
    }


}
