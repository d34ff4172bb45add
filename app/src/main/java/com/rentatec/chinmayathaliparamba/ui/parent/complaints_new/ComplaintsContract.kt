/*
 * Pairs a presenter that loads complaints through getComplaints with a view that receives the
 * list, toggles a progress indicator and shows server error or success messages.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints_new

import com.rentatec.chinmayathaliparamba.data.model.complaints_new.Complaints
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ComplaintsContract{
    interface Presenter:BasePresenter<View>{
        fun getComplaints()
    }
    interface View:BaseView{
        fun addItems(list: ArrayList<Complaints>)
            fun showPrograss()
            fun hidePrograss()
        fun showServerErrorResponse(message:String)
        fun showServerSuccessResponse(message:String)
    }
}
