/*
 * Pairs the sent-items screen with its loader: the presenter fetches the sent messages, and the
 * view receives the list, error text and progress show and hide calls.
 */
package com.rentatec.chinmayathaliparamba.ui.message.sentitem

import com.rentatec.chinmayathaliparamba.data.model.message.Sent
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface SentContract {

    interface View : BaseView {
        fun addItems(list: ArrayList<Sent>)

        fun showServerErrorResponse(message: String)

        fun showPrograss()

        fun hidePrograss()

    }

    interface Presenter : BasePresenter<View> {


        fun getSentItems()
    }

}
