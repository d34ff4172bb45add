/*
 * Declares the study materials screen's contract: the presenter exposes getMaterials, while the
 * view shows or hides progress, receives materials through addItems, or shows a server error
 * message.
 */
package com.rentatec.chinmayathaliparamba.ui.materials

import com.rentatec.chinmayathaliparamba.data.model.material.Material
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface MaterialContract {
    interface View : BaseView {
        fun showPrograss()
        fun hidePrograss()
        fun addItems(list: ArrayList<Material>)
        fun showServerErrorResponse(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getMaterials()

    }

}
