/*
 * Keeps the view it is given and declares no members of its own beyond the base presenter
 * contract.
 */
package com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class DashTablePresenter(override val view: DashTableContract.View) : BasePresenter<DashTableContract.View>,
    DashTableContract.Presenter {

}
