/*
 * Implements the timetable page presenter contract, holding only the view it is constructed with.
 */
package com.rentatec.chinmayathaliparamba.ui.timetable.pages

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class TimeTableViewPresenter(override val view: TimeTableViewContract.View) : BasePresenter<TimeTableViewContract.View>, TimeTableViewContract.Presenter {
}
