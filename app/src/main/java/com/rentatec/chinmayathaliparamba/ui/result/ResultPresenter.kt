/*
 * Sends the two authenticated POST requests behind the result screen and reports back to the view.
 * Each request reads the base URL, student id and bearer token from SharedPrefManager, calls
 * showProgress before sending and hideProgress in both callbacks. The response's login flag
 * decides whether data goes to the view or a generic error message is shown instead. Both requests
 * share the tag "result".
 */
package com.rentatec.chinmayathaliparamba.ui.result

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.BatchResponse
import com.rentatec.chinmayathaliparamba.data.model.result.ResultResponse
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class ResultPresenter(override val view: ResultContract.View):BasePresenter<ResultContract.View>,ResultContract.Presenter,KoinComponent {

    /**
     * Resolved lazily through Koin on first use.
     */
    private val sharedPrefManager: SharedPrefManager by inject()

    /**
     * term is one of the fragment's term labels and batch is the selected spinner item's id.
     */
    override fun getResult(term:String,batch:String) {
        view.showProgress()
        // The endpoint name is appended directly to baseUrl, so baseUrl must already end with a
        // path separator.
        AndroidNetworking.post(sharedPrefManager.baseUrl+"accademicsresults")
                .setTag("result")
                .addBodyParameter("student_id", sharedPrefManager.studentId)
                .addBodyParameter("batch_id", batch)
                .addBodyParameter("term", term)
                .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ResultResponse::class.java, object : ParsedRequestListener<ResultResponse> {
                    override fun onResponse(response: ResultResponse?) {
                        // When login is false, the result is not shown and a generic message
                        // appears instead; progress is hidden in either case.
                        if(response!!.login) view.addItems(response)
                        else view.showServerErrorResponse("Something Went Wrong!!!")
                        view.hideProgress()
                    }

                    // Called for network or parsing failures; progress is hidden before the
                    // message is shown.
                    override fun onError(anError: ANError) {
                        view.hideProgress()
                        view.showServerErrorResponse("Something Went Wrong!!!")
                        // The raw error body is printed to standard output.
                        println("==========================  ${anError.errorBody}")
                    }
                })
    }

    /**
     * Called from the fragment's setUp to fill the batch spinner.
     */
    override fun getBatchList() {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl+"batchlist")
            .setTag("result")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(BatchResponse::class.java, object : ParsedRequestListener<BatchResponse> {
                override fun onResponse(response: BatchResponse?) {
                    // Only the batches list is handed on; the spinner adapter receives it as-is.
                    if(response!!.login) view.addBatchItems(response.batches)
                    else view.showServerErrorResponse("Something Went Wrong!!")
                    view.hideProgress()
                }
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  ${anError.errorBody}")
                }
            })
    }

}
