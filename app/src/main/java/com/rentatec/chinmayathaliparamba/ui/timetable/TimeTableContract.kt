/*
 * Pairs the timetable screen with its presenter: the presenter loads data and drives the view
 * through progress, result and error callbacks.
 */
package com.rentatec.chinmayathaliparamba.ui.timetable

import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTable
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface TimeTableContract {

    interface View : BaseView {
        fun showPrograss()

        fun hidePrograss()

        /**
         * The outer list holds one inner list per day.
         */
        fun addItems(tables : ArrayList<ArrayList<TimeTable>>)

        fun showServerErrorResponse(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getTimetable()
    }


}
