/*
 * Loads a student's class tests and deletes one of them through AndroidNetworking POST requests,
 * reporting every outcome to the view. Each request reads the base URL, bearer token and student
 * id from the injected SharedPrefManager when it is sent. Progress is shown before sending and
 * hidden in both the response and error callbacks. A parsed response with login false shows the
 * server's error field. A network or parsing failure shows one fixed message.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.classtest.ClassTestResponse
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class ClassTestPresenter(override val view: ClassTestContract.View) : BasePresenter<ClassTestContract.View>,
    ClassTestContract.Presenter, KoinComponent {

    private val sharedPrefManager : SharedPrefManager by inject()

    /**
     * With login true the parsed classTests go to addItems; otherwise the response's error text is
     * shown. The !! throws if the parsed body is null.
     */
    override fun getClassTests() {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.getBaseUrl()+ApiEndPoint.CLASS_TEST_URL)
            .setTag("classtest")
            .addHeaders("Authorization","Bearer "+ sharedPrefManager.getToken())
            .addBodyParameter("student_id", sharedPrefManager.getStudentId())
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(ClassTestResponse::class.java,
                object : ParsedRequestListener<ClassTestResponse> {
                    override fun onResponse(response: ClassTestResponse?) {
                        if(response!!.login){
                            view.addItems(response.classTests)
                        }else{
                            view.showServerErrorResponse(response.error)
                        }
                        view.hideProgress()
                    }
                    // The ANError details are dropped, so every failure looks the same to the
                    // user.
                    override fun onError(anError: ANError) {
                        view.hideProgress()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                })
    }

    /**
     * Sends exam_id with the student id and gives three outcomes. With login and success true, the
     * view's success handler refetches the list. With login true but success false, the message is
     * shown as an error. With login false, the error field is shown.
     */
    override fun deleteClassTest(id: String) {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.getBaseUrl()+ApiEndPoint.CLASS_TEST_DELETE_URL)
            .setTag("classtest")
            .addHeaders("Authorization","Bearer "+ sharedPrefManager.getToken())
            .addBodyParameter("student_id", sharedPrefManager.getStudentId())
            .addBodyParameter("exam_id", id)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java,
                object : ParsedRequestListener<SuccessResponse> {
                    override fun onResponse(response: SuccessResponse?) {
                        if(response!!.login){
                            if(response.success){
                                view.showServerSuccessResponse(response.message)
                            }else{
                                view.showServerErrorResponse(response.message)
                            }
                        }else{
                            view.showServerErrorResponse(response.error)
                        }
                        view.hideProgress()
                    }
                    override fun onError(anError: ANError) {
                        view.hideProgress()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                })
    }
}
