package com.rentatec.chinmayathaliparamba.ui.base

import androidx.fragment.app.DialogFragment

/**
 * DialogFragment base with a presenter. Like BasePresenterFragment it declares no closePage, so a
 * View implementer keeps BaseView's default and overrides it only when it wants to.
 */
abstract class BaseDialogFragment<P : BasePresenter<*>> : DialogFragment() {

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

    protected abstract fun setUp()
}
