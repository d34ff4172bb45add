package com.rentatec.chinmayathaliparamba.ui.login.intro

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

/**
 * Presenter for the intro page that only keeps the view given to its constructor.
 */
class IntroPresenter(override val view: IntroContract.View): BasePresenter<IntroContract.View>, IntroContract.Presenter {
}
