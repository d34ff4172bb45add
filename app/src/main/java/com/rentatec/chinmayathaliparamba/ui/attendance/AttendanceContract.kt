/*
 * Links an attendance view, which shows records, errors and progress, with a presenter that loads
 * the records for one month.
 */
package com.rentatec.chinmayathaliparamba.ui.attendance

import com.rentatec.chinmayathaliparamba.data.model.attendance.Attendance
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface AttendanceContract {
    interface View : BaseView {
        fun addItems(list: ArrayList<Attendance>)

        fun showServerErrorResponse(message: String)

        fun showProgress()

        fun hideProgress()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * Callers in the fragment pass the month numbered from 1, not 0.
         */
        fun getAttendance(month: String, year: String)
    }
}
