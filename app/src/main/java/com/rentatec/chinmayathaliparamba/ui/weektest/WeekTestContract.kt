/*
 * Links the week-test screen to its loader: getWeekTests drives the view's progress toggles, then
 * either schedule delivery or an error message.
 */
package com.rentatec.chinmayathaliparamba.ui.weektest

import com.rentatec.chinmayathaliparamba.data.model.weektest.WeekTest
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface WeekTestContract {

    interface View : BaseView {
        /**
         * The outer list holds one entry per day page, and each inner list holds that day's tests.
         */
        fun addItems(tests : ArrayList<ArrayList<WeekTest>>)
        fun showServerErrorResponse(message : String)
        fun showPrograss()
        fun hidePrograss()
    }

    interface Presenter : BasePresenter<View> {
        fun getWeekTests()
    }

}
