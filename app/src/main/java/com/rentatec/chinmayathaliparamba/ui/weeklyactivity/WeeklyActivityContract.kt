/*
 * Pairs the weekly activity presenter, which has one fetch call, with the view callbacks it uses
 * to deliver the list, report a server message and show or hide progress.
 */
package com.rentatec.chinmayathaliparamba.ui.weeklyactivity

import com.rentatec.chinmayathaliparamba.data.model.weeklyactivity.WeeklyActivity
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface WeeklyActivityContract {

    interface Presenter: BasePresenter<View> {
        fun getWeeklyActivitys()
    }

    interface View: BaseView {
        fun addItems(list: ArrayList<WeeklyActivity>)
        fun showServerErrorResponse(message: String)
        fun showPrograss()
        fun hidePrograss()
    }
}
