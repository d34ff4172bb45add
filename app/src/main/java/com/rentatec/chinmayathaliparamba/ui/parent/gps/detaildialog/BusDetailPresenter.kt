/*
 * Presenter for the bus detail dialog that holds its view and forwards subscribe and unSubscribe
 * to BasePresenter's defaults, adding no behaviour.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.gps.detaildialog

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class BusDetailPresenter(override val view: BusDetailContract.View) :
    BasePresenter<BusDetailContract.View>, BusDetailContract.Presenter {

    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }

}
