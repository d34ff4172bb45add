/*
 * Pairs an exam-subject view with its presenter; neither interface adds members beyond its base
 * type.
 */
package com.rentatec.chinmayathaliparamba.ui.examschedule.subjects

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ExamSubjectContract {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }
}
