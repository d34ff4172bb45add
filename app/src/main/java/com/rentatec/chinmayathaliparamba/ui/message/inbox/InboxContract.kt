/*
 * Declares the inbox screen's contract: the presenter loads messages through getInboxItems and
 * hands them to the view's addItems, using the progress and error callbacks around the request.
 */
package com.rentatec.chinmayathaliparamba.ui.message.inbox

import com.rentatec.chinmayathaliparamba.data.model.message.Inbox
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface InboxContract {
    interface View : BaseView {
        fun showPrograss()
        fun hidePrograss()
        fun addItems(list: ArrayList<Inbox>)
        fun showServerErrorResponse(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getInboxItems()
    }
}
