/*
 * Pairs the question bank view, which receives a question list, shows or hides progress and shows
 * server error messages, with a presenter that exposes getQuestions.
 */
package com.rentatec.chinmayathaliparamba.ui.questionbank

import com.rentatec.chinmayathaliparamba.data.model.question.QuestionBank
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface QuestionBankContract {

    interface View: BaseView {
        fun addItems(list: ArrayList<QuestionBank>)
        fun showPrograss()
        fun hidePrograss()
        fun showServerErrorResponse(message: String)
    }
    interface Presenter:BasePresenter<View> {
        fun getQuestions()
    }
}
