/*
 * Declares the two sides of the change-password screen: a view that shows progress and server
 * messages, and a presenter that takes the three typed password fields.
 */
package com.rentatec.chinmayathaliparamba.ui.changepwd

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ChangePwdContract{
    interface  View : BaseView{
        fun showPrograss()
        fun hidePrograss()
        fun showServerSuccessResponse(message: String)
        fun showServerErrorResponse(message: String)
    }

    interface Presenter : BasePresenter<View>{
        fun changePwd(oldPwd : String, newPwd : String, repeatNewPwd : String)

    }
}
