/*
 * Links the review dialog and its presenter. The presenter fetches teachers and submits reviews,
 * then reports back through the View's spinner, message and progress callbacks.
 */
package com.rentatec.chinmayathaliparamba.ui.reviewteacher

import com.rentatec.chinmayathaliparamba.data.model.rating.Teacher
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ReviewTeacherContract {
    interface View : BaseView {
        fun loadTeacherSpinner(list: ArrayList<Teacher>)
         fun showServerErrorResponse(message: String)
         fun showServerSuccessResponse(message: String)
        fun showPrograss()
        fun hidePrograss()
    }

    interface Presenter : BasePresenter<View> {
        fun getTeacherList()
        /**
         * The dialog already doubles rating before it calls this.
         */
        fun submitReview(teacherId: String, review: String, rating:Int)
    }
}
