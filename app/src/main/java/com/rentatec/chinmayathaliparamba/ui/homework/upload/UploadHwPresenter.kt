/*
 * Presenter that only holds its view and performs no upload work.
 */
package com.rentatec.chinmayathaliparamba.ui.homework.upload

class UploadHwPresenter(override val view: UploadHwContract.View) : UploadHwContract.Presenter
