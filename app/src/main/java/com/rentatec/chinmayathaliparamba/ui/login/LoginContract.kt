/*
 * Pairs the login host's view and presenter types, neither adding members beyond their base
 * interfaces.
 */
package com.rentatec.chinmayathaliparamba.ui.login

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface LoginContract {

    interface View: BaseView {

    }

    interface Presenter: BasePresenter<View> {

    }


}
