/*
 * Presenter contract bound to a view type, with empty default lifecycle hooks.
 */
package com.rentatec.chinmayathaliparamba.ui.base

interface BasePresenter<V: BaseView> {

    val view: V

    fun subscribe() {}

    fun unSubscribe() {}

}
