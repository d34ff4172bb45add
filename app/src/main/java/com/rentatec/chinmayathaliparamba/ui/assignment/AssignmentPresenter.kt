/*
 * Fetches a student's assignments and deletes a single assignment by POSTing to the server with
 * Fast Android Networking. Both requests take the base URL, bearer token and student id from the
 * injected SharedPrefManager. Each call first shows the view's progress indicator and hides it
 * again in every callback path. It then hands the view either the parsed payload or an error
 * string. A null response, or an exception while handling one, is reported as a generic server
 * error.
 */
package com.rentatec.chinmayathaliparamba.ui.assignment

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.assignment.AssignmentResponse
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class AssignmentPresenter(override val view: AssignmentContract.View) :
    BasePresenter<AssignmentContract.View>,
    AssignmentContract.Presenter, KoinComponent {

    /**
     * Resolved lazily through Koin on first access; it supplies the URL prefix, token and student
     * id for each request below.
     */
    private val sharedPrefManager by inject<SharedPrefManager>()

    override fun getAssignments() {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.ASSIGNMENT_URL)
            .setTag("assignment")
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(
                AssignmentResponse::class.java,
                object : ParsedRequestListener<AssignmentResponse> {
                    override fun onResponse(response: AssignmentResponse?) {
                        try {
                            // The `!!` throws on a null response, and the catch below turns that
                            // into "Server Error!!!" while still hiding progress. Assignments
                            // reach the view only when `login` is true; otherwise the server's own
                            // error text is shown.
                            if (response!!.login)
                                view.addItems(response.assignments)
                            else
                                view.showServerErrorResponse(response.error)

                            view.hidePrograss()
                        } catch (e: Exception) {
                            view.hidePrograss()
                            view.showServerErrorResponse("Server Error!!!")
                        }

                    }

                    // Network failures and failures to parse the body as AssignmentResponse arrive
                    // here instead of in onResponse, so the view gets a fixed message.
                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        println("==========================  $anError")
                    }
                }
            )
    }

    override fun deleteAssignment(id: String) {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.DELETE_ASSIGNMENT_URL)
            .setTag("homework")
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addBodyParameter("id", id)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(
                SuccessResponse::class.java,
                object : ParsedRequestListener<SuccessResponse> {
                    override fun onResponse(response: SuccessResponse?) {

                        try {
                            // The success message needs both `login` and `success` to be true; if
                            // either is false the server's error text is shown instead.
                            if (response!!.login && response.success)
                                view.showServerSuccessResponse(response.message)
                            else
                                view.showServerErrorResponse(response.error)
                        } catch (e: Exception) {
                            view.showServerErrorResponse("Server Error!!!")
                        }
                        // Placed after the try/catch so progress is hidden whether the response
                        // was handled or threw.
                        view.hidePrograss()
                    }

                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                }
            )
    }
}
