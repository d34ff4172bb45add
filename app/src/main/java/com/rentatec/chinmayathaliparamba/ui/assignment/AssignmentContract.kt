/*
 * Defines the view and presenter pair for the assignment screen: the presenter loads and deletes
 * assignments, while the view receives the list, toggles progress and shows server success or
 * error messages.
 */
package com.rentatec.chinmayathaliparamba.ui.assignment

import com.rentatec.chinmayathaliparamba.data.model.assignment.Assignment
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

import java.util.ArrayList

interface AssignmentContract {
    interface View:BaseView {
        fun addItems( list: ArrayList<Assignment>)
        fun showPrograss()
        fun hidePrograss()
        fun showServerErrorResponse(message:String)
        fun showServerSuccessResponse(message:String)
    }

   interface Presenter:BasePresenter<View> {
       fun getAssignments()
       fun deleteAssignment(id:String)

   }

}
