/*
 * Holds the view it is built with and declares nothing more.
 */
package com.rentatec.chinmayathaliparamba.ui.viewprofile

class UploadProPicPresenter(override val view: UploadProPicContract.View) :
    UploadProPicContract.Presenter {
}
