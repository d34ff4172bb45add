/*
 * Presenter for the fee screen that keeps its view and passes subscribe and unSubscribe straight
 * to BasePresenter's default behaviour.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class FeePresenter(override val view: FeeContract.View) : BasePresenter<FeeContract.View>,
    FeeContract.Presenter {
    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }
}
