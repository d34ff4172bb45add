/*
 * Defines the dashboard's view and presenter roles. The presenter loads dashboard data, reads the
 * saved students and sets the default student. The view shows progress, the loaded items, the
 * student list or an error message.
 */
package com.rentatec.chinmayathaliparamba.ui.dashboard

import com.rentatec.chinmayathaliparamba.data.model.dashboard.DashboardResponse
import com.rentatec.chinmayathaliparamba.data.model.login.Student
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface DashBoardContract {
    interface View: BaseView {
        fun showProgress()
        fun hideProgress()
        fun addItems(response:DashboardResponse)
        fun getStudents(students: ArrayList<Student>)
        fun showServerErrorResponse(message: String)
    }
    interface Presenter:BasePresenter<View>
    {
        fun getDashData()
        fun getStudents()
        fun setStudent(position: Int)
    }
}
