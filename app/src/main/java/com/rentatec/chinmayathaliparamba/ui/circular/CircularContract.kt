/*
 * Defines the contract between the circulars screen and its presenter: the presenter fetches
 * circulars, and the view shows progress, server errors or the loaded list.
 */
package com.rentatec.chinmayathaliparamba.ui.circular

import com.rentatec.chinmayathaliparamba.data.model.circular.Circular
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface CircularContract {


    interface View: BaseView{

        fun showProgress()

        fun hideProgress()

        fun showServerErrorResponse(message: String)

        fun addItems(list: ArrayList<Circular>)


    }


    interface Presenter: BasePresenter<View>{

        fun getCirculars()
    }


}
