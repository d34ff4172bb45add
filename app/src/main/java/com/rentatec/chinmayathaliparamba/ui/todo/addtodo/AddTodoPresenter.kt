/*
 * Sends a new to-do entry to the server and passes the outcome to the view. addTodo shows
 * progress, then posts the title, details and date as form fields. It also sends the student id
 * and a bearer token, both read from the Koin-injected SharedPrefManager. The reply is parsed into
 * a SuccessResponse, and the listener routes it to the view's success or error method.
 */
package com.rentatec.chinmayathaliparamba.ui.todo.addtodo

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

class AddTodoPresenter constructor(override val view: AddTodoContract.View) :
    BasePresenter<AddTodoContract.View>, AddTodoContract.Presenter, KoinComponent {

    private val sharedPrefManager: SharedPrefManager by inject()


    override fun addTodo(title: String, details: String, date: String) {
        view.showPrograss()
        // The full URL is the base URL stored in preferences followed by the endpoint path, so the
        // server address comes from stored settings rather than from this class.
        AndroidNetworking.post(sharedPrefManager.getBaseUrl() + ApiEndPoint.ADD_TODO_URL)
            .setTag("addtodo")
            .addBodyParameter("ToDo[title]", title)
            .addBodyParameter("ToDo[details]", details)
            .addBodyParameter("ToDo[date]", date)
            .addBodyParameter("student_id", sharedPrefManager.getStudentId())
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.getToken())
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(
                SuccessResponse::class.java,
                object : ParsedRequestListener<SuccessResponse> {
                    override fun onResponse(response: SuccessResponse) {

                        // A reply with login false is shown through the error method, just like a
                        // failed request. Both branches reach hidePrograss below, so progress is
                        // hidden on every parsed reply.
                        if (response.login){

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

                    // Network or parse failures hide progress and show a fixed message; the error
                    // body goes to stdout.
                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        println("==========================  " + anError.errorBody)
                    }
                })

    }

}
