/*
 * Presenter for the profile screen that holds its view and adds no members.
 */
package com.rentatec.chinmayathaliparamba.ui.profile

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class ProfilePresenter(override val view: ProfileContract.View) : BasePresenter<ProfileContract.View>, ProfileContract.Presenter
