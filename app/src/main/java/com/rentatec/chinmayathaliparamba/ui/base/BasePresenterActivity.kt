/*
 * Ties the presenter to the activity's visible lifetime: subscribe in onStart, unSubscribe in
 * onStop.
 */
package com.rentatec.chinmayathaliparamba.ui.base

abstract class BasePresenterActivity<P : BasePresenter<*>> : BaseActivity() {

    override fun onStart() {
        super.onStart()
        presenter.subscribe()
    }

    override fun onStop() {
        super.onStop()
        presenter.unSubscribe()
    }

    abstract val presenter: P

}
