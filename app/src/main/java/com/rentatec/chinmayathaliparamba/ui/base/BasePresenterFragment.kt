package com.rentatec.chinmayathaliparamba.ui.base

/**
 * Fragment base with a presenter. It declares no closePage, so a View implementer keeps
 * BaseView's default and overrides it only when it wants to.
 */
abstract class BasePresenterFragment<P : BasePresenter<*>> : BaseFragment() {

    /**
     * Same start/stop subscription pairing as BasePresenterActivity.
     */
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
