/*
 * Declares the view and presenter contract for the bus detail dialog, neither adding members.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.gps.detaildialog

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface BusDetailContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }
}
