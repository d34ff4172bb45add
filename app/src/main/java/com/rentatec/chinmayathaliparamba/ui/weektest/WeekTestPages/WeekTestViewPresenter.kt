/*
 * Holds the view it is built with and forwards subscribe and unSubscribe to BasePresenter's
 * default implementations.
 */
package com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestPages

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class WeekTestViewPresenter(override val view: WeekTestViewContract.View) :
    BasePresenter<WeekTestViewContract.View>, WeekTestViewContract.Presenter {

    override fun subscribe() = super<BasePresenter>.subscribe()

    override fun unSubscribe() = super<BasePresenter>.unSubscribe()
}
