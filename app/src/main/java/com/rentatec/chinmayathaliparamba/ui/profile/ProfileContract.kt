/*
 * Groups the profile screen's view and presenter contracts, adding nothing to their base types.
 */
package com.rentatec.chinmayathaliparamba.ui.profile

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface ProfileContract {
    interface View : BaseView
    interface Presenter : BasePresenter<View>
}
