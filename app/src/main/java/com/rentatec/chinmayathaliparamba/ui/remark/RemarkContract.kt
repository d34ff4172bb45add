package com.rentatec.chinmayathaliparamba.ui.remark

import com.rentatec.chinmayathaliparamba.data.model.remark.Remark
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

/**
 * The presenter reports back through View, either with a list of remarks or with an error message.
 */
interface RemarkContract {
    interface View: BaseView {
        fun addItems(list: ArrayList<Remark>)
        fun showServerErrorResponse(message: String)

        fun showPrograss()

        fun hidePrograss()
    }

    interface Presenter: BasePresenter<View> {
        fun getRemarks()

    }
}
