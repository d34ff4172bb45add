/*
 * Pairs the questions screen's presenter and view types; neither adds anything beyond its base
 * interface.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.questions

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface QuestionsContract {

    interface Presenter : BasePresenter<View>{
    }

    interface View : BaseView{
    }

}
