/*
 * Base for the app's activities; every subclass must implement setUp.
 */
package com.rentatec.chinmayathaliparamba.ui.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity:AppCompatActivity() {


    protected abstract fun setUp()
}
