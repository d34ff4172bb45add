/*
 * Defines the two sides of the class test marks screen. The presenter loads the marks through
 * getClassTests and reports back through the view's progress, item and error callbacks.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.marks

import com.rentatec.chinmayathaliparamba.data.model.classtest.mark.ClassTestMark
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ClassTestMarkContract {
    interface View:BaseView {
        fun addItems(list: ArrayList<ClassTestMark>)
        fun showServerErrorResponse(message: String)
        fun showPrograss()
        fun hidePrograss()
    }
    interface Presenter:BasePresenter<View> {
        fun getClassTests()
    }
}
