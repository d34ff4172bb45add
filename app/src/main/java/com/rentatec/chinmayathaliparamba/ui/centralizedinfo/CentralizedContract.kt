/*
 * Declares both sides of the centralized info screen: the presenter fetches info, and the view
 * shows progress, receives the fetched list, or shows a server error message.
 */
package com.rentatec.chinmayathaliparamba.ui.centralizedinfo

import com.rentatec.chinmayathaliparamba.data.model.centralizedinfo.CentralizedInfo
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

import java.util.ArrayList

interface CentralizedContract {
    interface Presenter : BasePresenter<View> {
        fun getInfo()
    }

    interface View : BaseView {
        fun showProgress()
        fun hideProgress()
        fun addItems(list: ArrayList<CentralizedInfo>)
        fun showServerErrorResponse(message: String)
    }
}
