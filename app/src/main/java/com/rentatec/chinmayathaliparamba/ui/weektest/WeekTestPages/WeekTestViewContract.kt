/*
 * Declares this page's View and Presenter pair, adding nothing beyond BaseView and BasePresenter.
 */
package com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestPages

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface WeekTestViewContract {
    interface View : BaseView

    interface Presenter : BasePresenter<View>
}
