/*
 * Presenter that only holds the view it is given and adds no behaviour of its own.
 */
package com.rentatec.chinmayathaliparamba.ui.examschedule.subjects

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class ExamSubjectPresenter (override val view: ExamSubjectContract.View) : BasePresenter<ExamSubjectContract.View>,ExamSubjectContract.Presenter{
}
