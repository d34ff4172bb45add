package com.rentatec.chinmayathaliparamba.ui.todo

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.model.todo.ToDoResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The view is given at construction, while SharedPrefManager is resolved lazily through Koin
 * because the class is a KoinComponent.
 */
class TodoPresenter(override val view: TodoContract.View): BasePresenter<TodoContract.View>, TodoContract.Presenter, KoinComponent {

    private val sharedPrefManager: SharedPrefManager by inject()
    override fun getTodo() {
        view.showPrograss()
        // The URL, student id and token are read from preferences on every call, so changed values
        // apply to the next request.
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.TODO_URL)
                .setTag("todo")
                .addBodyParameter("student_id", sharedPrefManager.studentId)
                .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ToDoResponse::class.java, object : ParsedRequestListener<ToDoResponse> {
                    override fun onResponse(response: ToDoResponse?) {

                        try {
                            // Items reach the view only when login is true; a false flag shows the
                            // server's error field instead.
                            if (response!!.login) {
                                view.addItems(response.todo)

                            } else {
                                view.showServerErrorResponse(response.error)

                            }
                            // The indicator is hidden after either branch; if anything above
                            // throws, the catch below hides it instead.
                            view.hidePrograss()
                        } catch (e: Exception) {
                            // A null or unreadable reply stops the spinner and shows the fixed message.
                            view.hidePrograss()
                            view.showServerErrorResponse("Something Went Wrong!!!")
                        }
                    }

                    // AndroidNetworking routes connection, HTTP-status and parsing failures here;
                    // the raw error body goes to standard output while the user sees the fixed
                    // message.
                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        println("==========================  " + anError.errorBody)
                    }
                })
    }

    /**
     * Deletes the item with the given id for the current student; the view learns the result only
     * through a success or error message.
     */
    override fun deleteTodo(id: String) {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.DELETE_TODO_URL)
                .setTag("deletetodo")
                .addBodyParameter("id", id)
                .addBodyParameter("student_id", sharedPrefManager.studentId)
                .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                    override fun onResponse(response: SuccessResponse?) {

                        // Only login true together with success true reaches
                        // showServerSuccessResponse; either flag being false shows the server's
                        // error field.
                        if (response!!.login) {
                            if (response.success) {
                                view.showServerSuccessResponse(response.message)
                            } else {
                                view.showServerErrorResponse(response.error)
                            }

                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                        view.hidePrograss()
                    }

                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        println("==========================  " + anError.errorBody)
                    }
                })
    }
}
