/*
 * Ties the fee screen's view type to its presenter type, adding no members beyond the base
 * contracts.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface FeeContract {
    interface View: BaseView


    interface Presenter: BasePresenter<View>{

    }
}
