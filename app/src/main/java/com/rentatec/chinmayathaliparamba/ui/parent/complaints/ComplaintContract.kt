/*
 * Declares the complaint screen's view and presenter contract; the view reports server replies as
 * messages and shows or hides a progress indicator.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ComplaintContract {
    interface Presenter : BasePresenter<View>{
    }
    interface View : BaseView{

        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)
        fun showPrograss()
        fun hidePrograss()
    }
}
