/*
 * Fetches the current student's subjects from the server and passes the result to the view.
 * getSubjects posts the student id, with the token as a bearer header, to the stored base URL plus
 * the subject endpoint and parses the reply into a SubjectResponse. A true login flag hands the
 * subjects to the view; otherwise the response's error text is shown. Network or parse failures
 * give a fixed message. Progress is shown before the request and hidden on both the response path
 * and the error path.
 */
package com.rentatec.chinmayathaliparamba.ui.subject

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.subject.SubjectResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class SubjectPresenter(override val view: SubjectContract.View) : BasePresenter<SubjectContract.View>, SubjectContract.Presenter, KoinComponent {

    /**
     * Resolved lazily from Koin. baseUrl, studentId and token are read when each request is built,
     * so stored changes apply from the next call.
     */
    private val sharedPrefManager by inject<SharedPrefManager>()

    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }

    /**
     * Each call sends a new request; the tag "remark" is only attached to it here.
     */
    override fun getSubjects() {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.SUBJECT_URL)
            .setTag("remark")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization","Bearer "+sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(
                SubjectResponse::class.java,
                object : ParsedRequestListener<SubjectResponse> {
                    override fun onResponse(response: SubjectResponse?) {
                        response!!.let {
                            // A false login flag counts as a refusal from the server, and its
                            // error text goes to the view unchanged.
                            if (it.login){
                                view.addItems(it.subjects)
                            }else{
                                view.showServerErrorResponse(it.error)
                            }
                        }
                        // Progress is hidden only after the list or the message has been
                        // delivered.
                        view.hideProgress()
                    }

                    // Here progress is hidden before the fixed message is shown, the reverse of
                    // the response path.
                    override fun onError(anError: ANError) {
                        view.hideProgress()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                    }
                })
    }
}
