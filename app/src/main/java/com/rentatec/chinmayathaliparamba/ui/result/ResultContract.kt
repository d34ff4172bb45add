/*
 * Defines the result screen's contract. The presenter loads batches and term results, and the view
 * shows progress, receives a batch list or a whole ResultResponse, and displays server error
 * messages.
 */
package com.rentatec.chinmayathaliparamba.ui.result

import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.Batch
import com.rentatec.chinmayathaliparamba.data.model.result.ResultResponse
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ResultContract{
    interface View:BaseView{
        fun showProgress()
        fun hideProgress()
        fun addItems(response: ResultResponse)
        fun addBatchItems(response: ArrayList<Batch>)
        fun showServerErrorResponse(message:String)
    }
    interface Presenter:BasePresenter<ResultContract.View>{
        /**
         * Takes non-null term and batch strings.
         */
        fun getResult(term:String,batch:String)
        fun getBatchList()
    }
}
