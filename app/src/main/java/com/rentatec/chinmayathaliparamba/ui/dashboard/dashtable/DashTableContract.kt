/*
 * Pairs an empty view interface and presenter interface for the dashboard timetable page, built on
 * the shared base contracts.
 */
package com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface DashTableContract {
    interface View : BaseView {
    }
    interface Presenter : BasePresenter<View> {
    }
}
