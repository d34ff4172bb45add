/*
 * Presenter for the complaint dialog; it keeps the view it is constructed with and passes
 * subscribe and unSubscribe straight to BasePresenter's default implementations.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent

class ComplaintPresenter(override val view: ComplaintContract.View) :
    BasePresenter<ComplaintContract.View>, ComplaintContract.Presenter, KoinComponent {

    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }

}
