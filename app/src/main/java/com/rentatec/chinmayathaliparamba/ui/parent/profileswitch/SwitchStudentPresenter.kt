/*
 * Links the stored student list to the dialog. getStudents hands the list from SharedPrefManager
 * to the view. setStudent reads the list again and saves the entry at the given index as the
 * default student.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.profileswitch

import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class SwitchStudentPresenter(override val view: SwitchStudentContract.View) : BasePresenter<SwitchStudentContract.View>,
    SwitchStudentContract.Presenter, KoinComponent {

    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getStudents(){
        view.getStudents(sharedPrefManager.getStudentList())
    }

    override fun setStudent(position: Int) {
        val studentList = sharedPrefManager.getStudentList()
        // A position outside the list's range throws IndexOutOfBoundsException, and no default is
        // written.
        sharedPrefManager.setDefaultStudent(studentList[position].id, studentList[position].name, studentList[position].current_class, studentList[position].img_url, studentList[position].class_type, studentList[position].base_url)

    }
}
