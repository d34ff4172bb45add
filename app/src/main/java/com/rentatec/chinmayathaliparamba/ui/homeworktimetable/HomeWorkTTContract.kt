/*
 * Pairs the homework view with its presenter. getHomeWorks drives the view through showing
 * progress, then either addItems with per-day lists or an error message, then hiding progress.
 */
package com.rentatec.chinmayathaliparamba.ui.homeworktimetable

import com.rentatec.chinmayathaliparamba.data.model.homeworktimetable.HomeWorkTT
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface HomeWorkTTContract {

    interface View : BaseView{
        fun showPrograss()

        fun hidePrograss()

        fun addItems(list : ArrayList<ArrayList<HomeWorkTT>>)

        fun showServerErrorResponse(message : String)
    }

    interface Presenter : BasePresenter<View>{
        fun getHomeWorks()
    }
}
