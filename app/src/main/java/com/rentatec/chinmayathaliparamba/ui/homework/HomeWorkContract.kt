/*
 * Defines the homework screen's two sides: the presenter fetches or deletes homework, while the
 * view shows server messages and progress and receives the homework lists.
 */
package com.rentatec.chinmayathaliparamba.ui.homework

import com.rentatec.chinmayathaliparamba.data.model.homework.HomeWork
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface HomeWorkContract {

    interface View : BaseView{
        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)
        /**
         * The fragment shows list while its toggle is off and allList while it is on.
         */
        fun addItems(list: ArrayList<HomeWork>, allList: ArrayList<HomeWork>)
        fun showPrograss()
        fun hidePrograss()


    }

    interface Presenter : BasePresenter<View> {
        fun getHomeWorks()
        fun deleteHomeWorks(id:String)
    }
}
