/*
 * Defines both sides of the exam-schedule screen: the view toggles progress and receives schedules
 * or an error message, while the presenter fetches the exams.
 */
package com.rentatec.chinmayathaliparamba.ui.examschedule

import com.rentatec.chinmayathaliparamba.data.model.exam.Examschedule
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ExamScheduleContract {
    interface View:BaseView{
        fun showPrograss()
        fun hidePrograss()
        fun addItems(list:ArrayList<Examschedule>)
        fun showServerErrorResponse(message:String)
    }
    interface Presenter: BasePresenter<View>{
        fun getExams()
    }
}
