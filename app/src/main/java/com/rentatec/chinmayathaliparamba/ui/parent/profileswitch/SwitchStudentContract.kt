/*
 * Declares the dialog contract: the presenter pushes the stored student list to the view, then
 * stores the tapped index as the default student.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.profileswitch

import com.rentatec.chinmayathaliparamba.data.model.login.Student
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface SwitchStudentContract {

    interface View : BaseView {
        fun getStudents(students: ArrayList<Student>)
    }

    interface Presenter : BasePresenter<View> {
        fun getStudents()
        fun setStudent(position: Int)
    }
}
