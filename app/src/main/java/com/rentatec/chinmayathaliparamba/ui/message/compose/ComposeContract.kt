/*
 * Sets out the compose screen: the presenter sends a message and loads teachers, and the view
 * shows progress, error or success text, and the teacher spinner items.
 */
package com.rentatec.chinmayathaliparamba.ui.message.compose

import com.rentatec.chinmayathaliparamba.data.model.message.ComposeSpinner
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ComposeContract{

    interface Presenter : BasePresenter<View> {
        fun composeMsg(user_id:String,title:String,message:String)
        fun getTeacherList()
    }

    interface View : BaseView{
        fun showPrograss()
        fun hidePrograss()
        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)
        fun loadTeacherSpinner(list:ArrayList<ComposeSpinner>)
    }
}
