/*
 * Declares the main screen's contract: the view shows progress and errors and carries out logout,
 * while the presenter checks login, registers a push token and requests logout.
 */
package com.rentatec.chinmayathaliparamba.ui.main

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface MainContract {
    interface View : BaseView {
        fun loadDashBoard()

        fun logout()

        fun doLogout()

        fun showProgress()

        fun hideProgress()

        fun errorResponse(response: String)
    }

    interface Presenter : BasePresenter<View> {
        fun checkLogin()
        fun sendPushToken(token: String)
        fun logout()
    }
}
