/*
 * Defines the add-to-do screen's contract: the view shows progress and server messages, and the
 * presenter submits a title, details and date.
 */
package com.rentatec.chinmayathaliparamba.ui.todo.addtodo

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface AddTodoContract {

    interface View: BaseView{
        fun showPrograss()
        fun hidePrograss()
        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)
    }

    interface Presenter: BasePresenter<View>{
        fun addTodo(title: String, details: String, date: String)
    }
}
