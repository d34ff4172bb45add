package com.rentatec.chinmayathaliparamba.ui.todo

import com.rentatec.chinmayathaliparamba.data.model.todo.ToDo
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface TodoContract {
    interface  View : BaseView{
        fun addItems(list : ArrayList<ToDo>)
        fun showServerErrorResponse(message : String)
        fun showServerSuccessResponse(message : String)
        fun showPrograss()
        fun hidePrograss()
    }
    interface Presenter : BasePresenter<View>{
        fun getTodo()
        fun deleteTodo(id: String)

}
}
