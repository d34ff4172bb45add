/*
 * Defines the two sides of the subject screen: the presenter's getSubjects shows progress, then
 * delivers either a list through addItems or a message through showServerErrorResponse, and hides
 * progress.
 */
package com.rentatec.chinmayathaliparamba.ui.subject

import com.rentatec.chinmayathaliparamba.data.model.subject.Subject
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

import java.util.ArrayList

interface SubjectContract {
    interface View: BaseView{
        fun addItems(list:ArrayList<Subject>)
        fun showServerErrorResponse(message: String)
        fun showProgress()
        fun hideProgress()
    }

    interface Presenter: BasePresenter<View>{
        fun getSubjects()
    }
}
