/*
 * Presenter for the login host that only keeps the view given to its constructor.
 */
package com.rentatec.chinmayathaliparamba.ui.login

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class LoginPresenter(override val view: LoginContract.View): BasePresenter<LoginContract.View>, LoginContract.Presenter {
}
