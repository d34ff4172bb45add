/*
 * Defines the profile screen contract: the presenter exposes getStudent, and the view receives a
 * Profile through showData, toggles progress and shows server error messages.
 */
package com.rentatec.chinmayathaliparamba.ui.viewprofile

import com.rentatec.chinmayathaliparamba.data.model.profile.Profile
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ViewProfileContract {
    interface View : BaseView {
        fun showServerErrorResponse(message: String)
        fun hidePrograss()
        fun showData(student: Profile)
        fun showPrograss()
    }

    interface Presenter : BasePresenter<View> {
        fun getStudent()
    }
}
