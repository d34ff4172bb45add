/*
 * Base view contract; closePage is an empty default that views may override.
 */
package com.rentatec.chinmayathaliparamba.ui.base

interface BaseView {

    fun closePage(){

    }
}
