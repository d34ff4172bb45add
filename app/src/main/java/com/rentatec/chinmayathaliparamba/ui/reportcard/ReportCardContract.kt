/*
 * Defines the MVP contract for the report card screen. The presenter loads the batch list and the
 * reports for a batch. It pushes results, errors and progress changes back through the `View`
 * methods.
 */
package com.rentatec.chinmayathaliparamba.ui.reportcard

import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.Batch
import com.rentatec.chinmayathaliparamba.data.model.report.Report
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ReportCardContract {

    interface View: BaseView {
        fun addItems(list : ArrayList<Report>)
        fun showServerErrorResponse(message: String)
        fun addBatchItems(response: ArrayList<Batch>)
        fun showProgress()
        fun hideProgress()

    }
    interface Presenter : BasePresenter<ReportCardContract.View> {
        /**
         * The fragment passes the `id` of the batch chosen in the spinner.
         */
        fun getReports(batch: String?)
        fun getBatchList()
    }
}
