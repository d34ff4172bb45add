/*
 * Holds the upload view for the contract and adds no behaviour.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.upload

class UploadClassTestPresenter(override val view: UploadClassTestContract.View): UploadClassTestContract.Presenter
