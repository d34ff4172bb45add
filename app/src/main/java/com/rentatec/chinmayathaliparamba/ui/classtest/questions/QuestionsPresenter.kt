/*
 * Presenter for the questions dialog; subscribe and unSubscribe only run BasePresenter's own
 * versions and add no work of their own.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.questions

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class QuestionsPresenter(override val view: QuestionsContract.View) :
    BasePresenter<QuestionsContract.View>, QuestionsContract.Presenter {

    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }

}
