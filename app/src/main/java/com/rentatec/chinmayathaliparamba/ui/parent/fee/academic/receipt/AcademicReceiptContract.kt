/*
 * Defines the presenter–view contract for the receipts screen. The presenter loads receipts for a
 * batch id, and the view gets back rows, optionally with spinner batches, plus error and progress
 * signals.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt

import com.rentatec.chinmayathaliparamba.data.model.payment.academic.viewreceipt.AcademicReceipt
import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.Batch
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface AcademicReceiptContract {

    interface View: BaseView {
        fun addItems(list: ArrayList<AcademicReceipt>)
        /**
         * This overload also carries the batch list used to fill the filter spinner.
         */
        fun addItems(list: ArrayList<AcademicReceipt>, spinnerList: ArrayList<Batch>)
        fun showServerErrorResponse(message: String)
        fun showPrograss()
        fun hidePrograss()
    }

    interface Presenter: BasePresenter<View> {
        /**
         * The fragment passes null on its first load and a spinner batch's id afterwards.
         */
        fun getReceipts(batchId: String?)

    }
}
