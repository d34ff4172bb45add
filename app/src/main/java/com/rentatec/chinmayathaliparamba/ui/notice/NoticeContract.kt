/*
 * Declares the two sides of the notice screen: the presenter's getNotices drives the view's
 * progress, list and error callbacks.
 */
package com.rentatec.chinmayathaliparamba.ui.notice

import com.rentatec.chinmayathaliparamba.data.model.notice.Notice
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

import java.util.ArrayList

interface NoticeContract {
    interface View : BaseView {
        fun addItems(list:ArrayList<Notice>)

        fun showServerErrorResponse(message: String)

        fun hideProgress()

        fun showProgress()
    }

    interface Presenter : BasePresenter<View> {

        fun getNotices()
    }
}
