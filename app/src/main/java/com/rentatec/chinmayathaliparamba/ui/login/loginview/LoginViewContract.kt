/*
 * Sets the contract between the login screen and its presenter. The presenter receives the
 * credentials and a base address, then reports back through the view's progress, validation, error
 * and store-details callbacks.
 */
package com.rentatec.chinmayathaliparamba.ui.login.loginview

import com.rentatec.chinmayathaliparamba.data.model.login.Student
import com.rentatec.chinmayathaliparamba.data.model.login.User
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

import java.util.ArrayList

interface LoginViewContract {
    interface View : BaseView {
        fun showPrograss()
        fun hidePrograss()
        fun storeUserDetails(user: User, students: ArrayList<Student>)
        fun showValidation(msg: Int)
        fun showServerErrorResponse(message:String?)
    }
    interface Presenter : BasePresenter<View> {
        fun onClickLoginBtn(username:String,password:String,baseUrl:String)
    }
}
