/*
 * Pairs the class-test screen with its presenter. The presenter loads and deletes tests, then
 * updates the view through progress calls, a list hand-off and server success or error messages.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest

import com.rentatec.chinmayathaliparamba.data.model.classtest.ClassTest
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ClassTestContract {
    interface View : BaseView {
        fun addItems(list: ArrayList<ClassTest>)
        fun showProgress()
        fun hideProgress()
        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)
    }

    /**
     * Loading and deleting both report back through the View callbacks rather than return values.
     */
    interface Presenter : BasePresenter<View> {
        fun getClassTests()
        fun deleteClassTest(id: String)
    }
}
