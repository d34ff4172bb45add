/*
 * Links the transport receipt screen to its presenter. The presenter exposes getReceipts, and the
 * view receives the resulting list, progress show and hide calls, and server error messages.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept

import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.reciept.TransportReceipt
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface TransportReceiptContract {
    interface Presenter : BasePresenter<View> {
        fun getReceipts()
    }
    interface View : BaseView{

        fun addItems(list:ArrayList<TransportReceipt>)
        fun showPrograss()
        fun hidePrograss()
        fun showServerErrorResponse(message:String)

    }
}
