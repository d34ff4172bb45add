package com.rentatec.chinmayathaliparamba.ui.base

interface BasePresenter<V: BaseView> {

    fun getView() :V

    /**
     * subscribe and unSubscribe are no-ops by default, so presenters override only what they need.
     */
    fun subscribe() {}

    fun unSubscribe() {}

}
