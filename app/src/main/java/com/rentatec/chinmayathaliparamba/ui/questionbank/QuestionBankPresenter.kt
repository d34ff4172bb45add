/*
 * Fetches the question bank for the stored student id and reports the result to the view.
 * getQuestions shows progress, POSTs with a bearer token to the stored base URL, and parses the
 * reply into QuestionBankResponse. Both the success and the error callback hide progress.
 */
package com.rentatec.chinmayathaliparamba.ui.questionbank

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.question.QuestionBankResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class QuestionBankPresenter(override val view: QuestionBankContract.View) :
    BasePresenter<QuestionBankContract.View>, QuestionBankContract.Presenter, KoinComponent {

    private val sharedPrefManager: SharedPrefManager by inject()


    override fun getQuestions() {
        view.showPrograss()
        // The base URL, token and student id are read from SharedPrefManager at the moment of the
        // call, not when the presenter is built.
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.QUESTION_URL)
            .setTag("question")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(
                QuestionBankResponse::class.java,
                object : ParsedRequestListener<QuestionBankResponse> {
                    override fun onResponse(response: QuestionBankResponse?) {
                        // A null response throws here. A false login flag sends the server's error
                        // text instead of items, and progress is hidden after either branch.
                        if (response!!.login) {
                            view.addItems(response.questionbank)

                        } else {
                            view.showServerErrorResponse(response.error)
                        }
                        view.hidePrograss()
                    }

                    override fun onError(anError: ANError) {
                        view.hidePrograss()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        // The error body goes only to standard output, while the user sees the
                        // fixed message.
                        println("==========================  " + anError.errorBody)
                    }

                })
    }
}
