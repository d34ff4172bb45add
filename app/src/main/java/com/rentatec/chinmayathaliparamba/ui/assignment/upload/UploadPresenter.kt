/*
 * Holds the view passed at construction and adds no behaviour of its own.
 */
package com.rentatec.chinmayathaliparamba.ui.assignment.upload

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class UploadPresenter(override val view: UploadContract.View) :
    BasePresenter<UploadContract.View>, UploadContract.Presenter {

}
