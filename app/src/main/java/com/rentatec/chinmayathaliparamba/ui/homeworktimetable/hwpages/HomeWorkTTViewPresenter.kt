/*
 * Presenter for the homework page that holds the view passed at construction and forwards
 * subscribe and unSubscribe straight to the BasePresenter defaults, adding no behaviour of its
 * own.
 */
package com.rentatec.chinmayathaliparamba.ui.homeworktimetable.hwpages

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class HomeWorkTTViewPresenter(override val view: HomeWorkTTViewContract.View) :
    BasePresenter<HomeWorkTTViewContract.View>, HomeWorkTTViewContract.Presenter {

    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }
}
