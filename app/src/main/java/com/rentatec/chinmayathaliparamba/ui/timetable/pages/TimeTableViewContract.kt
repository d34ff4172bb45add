/*
 * Pairs an empty view interface with an empty presenter interface for the timetable page.
 */
package com.rentatec.chinmayathaliparamba.ui.timetable.pages

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface TimeTableViewContract {
    interface View:BaseView{}
    interface Presenter:BasePresenter<View>{}
}
