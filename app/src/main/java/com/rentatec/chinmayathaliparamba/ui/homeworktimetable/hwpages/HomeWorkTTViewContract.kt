/*
 * Pairs the View and Presenter types for the homework page; both only inherit their base types and
 * add no members.
 */
package com.rentatec.chinmayathaliparamba.ui.homeworktimetable.hwpages

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface HomeWorkTTViewContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {
    }

}
