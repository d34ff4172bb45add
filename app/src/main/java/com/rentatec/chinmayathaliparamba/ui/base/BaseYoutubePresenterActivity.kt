/*
 * YouTube player activity base that calls subscribe on its presenter in onStart and unSubscribe in
 * onStop.
 */
package com.rentatec.chinmayathaliparamba.ui.base

abstract class BaseYoutubePresenterActivity <P : BasePresenter<*>> : BaseYoutubeActivity() {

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
