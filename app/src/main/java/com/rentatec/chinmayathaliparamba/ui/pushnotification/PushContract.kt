/*
 * Declares the two roles of the push message screen: a presenter that loads messages and deletes
 * one by id, and a view that receives the loaded list through addItems.
 */
package com.rentatec.chinmayathaliparamba.ui.pushnotification

import android.content.Context

import com.rentatec.chinmayathaliparamba.data.model.pushmsg.PushMsg
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface PushContract {

    interface View : BaseView {
        fun addItems(list: ArrayList<PushMsg>)
    }

    interface Presenter : BasePresenter<View> {
        fun getMsg(context: Context)
        fun deletePush(context: Context, id: Int)
    }

}
