/*
 * Base for the app's fragments; every subclass must implement its setUp step.
 */
package com.rentatec.chinmayathaliparamba.ui.base

import androidx.fragment.app.Fragment

abstract class BaseFragment:Fragment(){

    protected abstract fun setUp()
}
