/*
 * Starts MainActivity, LoginActivity or PushNotificationActivity from the Context it is given.
 * Each uses a plain explicit intent with no extras or flags.
 */
package com.rentatec.chinmayathaliparamba.utils

import android.content.Context
import android.content.Intent

import com.rentatec.chinmayathaliparamba.ui.login.LoginActivity
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.pushnotification.PushNotificationActivity

/** Starts the app's top-level activities; callers finish themselves where they need to. */
object ActivityMediator {

    fun startMainActivity(context: Context) {
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    fun startLoginActivity(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    /**
     * No extras are added, so the started activity gets no notification data from this call.
     */
    fun startNotificationActivity(context: Context) {
        context.startActivity(Intent(context, PushNotificationActivity::class.java))
    }
}
