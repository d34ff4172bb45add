/*
 * Fetches a student's batch list and, for a given batch, the report card from the server, and
 * hands the results to the report-card view. Each call shows progress, then posts a form request
 * built from the base URL, student id and bearer token held in SharedPrefManager. Progress is
 * hidden in both the success callback and the error callback. A response whose login flag is false
 * is treated as a server error rather than as data.
 */
package com.rentatec.chinmayathaliparamba.ui.reportcard

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.BatchResponse
import com.rentatec.chinmayathaliparamba.data.model.report.ReportResponse
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import org.koin.core.KoinComponent
import org.koin.core.inject

class ReportCardPresenter(override val view:ReportCardContract.View):ReportCardContract.Presenter,KoinComponent{
    /**
     * Injected lazily through Koin, and read again on every request, so the base URL, student id
     * and token are always the stored values at call time.
     */
    private val sharedPrefManager:SharedPrefManager by inject()

    override fun getBatchList() {
        view.showProgress()
        // The path is joined to baseUrl with no separator, so the stored base URL must already end
        // with one.
        AndroidNetworking.post(sharedPrefManager.baseUrl+"batchlist")
            .setTag("result")
            .addBodyParameter("student_id",sharedPrefManager.studentId)
            .addHeaders("Authorization","Bearer ${sharedPrefManager.token}")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(BatchResponse::class.java,object :ParsedRequestListener<BatchResponse>{
                override fun onResponse(response: BatchResponse?) {
                    // Batches reach the view only when the login flag is true; otherwise the view
                    // gets a generic error message.
                    if(response!!.login){
                        view.addBatchItems(response.batches)
                    }else{
                        view.showServerErrorResponse("Something Went Wrong!!")
                    }
                    // This runs after either branch, so the progress indicator closes whether data
                    // or an error was shown.
                    view.hideProgress()
                }

                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    // Writes the raw error body to standard output next to the user-facing
                    // message.
                    println("==========================  ${anError.errorBody}")
                }

            })
    }

    override fun getReports(batch: String?) {
        view.showProgress()
        // The batch may be null and is sent as batch_id as given.
        AndroidNetworking.post(sharedPrefManager.baseUrl+"reportcard")
            .setTag("remark")
            .addBodyParameter("student_id",sharedPrefManager.studentId)
            .addBodyParameter("batch_id",batch)
            .addHeaders("Authorization","Bearer ${sharedPrefManager.token}")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(ReportResponse::class.java,object :ParsedRequestListener<ReportResponse>{
                override fun onResponse(response: ReportResponse?) {
                    // Any exception from handling the response is swallowed here, so hideProgress
                    // below still runs.
                    try {
                        if(response!!.login){
                            view.addItems(response.report)
                        }else{
                            view.showServerErrorResponse("Something Went Wrong!!!")
                        }
                    }catch (e:Exception){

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
