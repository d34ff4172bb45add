/*
 * Pairs the calendar screen's view and presenter: the presenter is asked for events through
 * getEvents, and the view offers callbacks for items, progress and server errors.
 */
package com.rentatec.chinmayathaliparamba.ui.calendar

import com.rentatec.chinmayathaliparamba.data.model.calendar.Calendar
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface CalenderContract{

    interface View: BaseView {

        fun addItems(list: ArrayList<Calendar>)

        fun hideProgress()

        fun showProgress()

        fun showServerErrorResponse(message: String)

    }
    interface Presenter: BasePresenter<View> {

        fun getEvents()
    }
}
