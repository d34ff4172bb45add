/*
 * Pairs the intro page's view and presenter types; both are empty extensions of the base
 * contracts.
 */
package com.rentatec.chinmayathaliparamba.ui.login.intro

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface IntroContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }
}
