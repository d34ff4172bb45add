/*
 * Pairs the message-menu view and presenter, which add nothing to the base contracts.
 */
package com.rentatec.chinmayathaliparamba.ui.message

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface MessageContract{

    interface View : BaseView

    interface Presenter : BasePresenter<View>
}
