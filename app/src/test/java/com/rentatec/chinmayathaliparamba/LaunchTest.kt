/*
 * Robolectric tests of the first screens. The manifest's launcher must be LoginActivity showing
 * the get-started button, and tapping that button must bring up the login form. Recreating the
 * activity, as turning the screen does, must leave a single form.
 */
package com.rentatec.chinmayathaliparamba

import android.view.View
import android.view.ViewGroup
import com.rentatec.chinmayathaliparamba.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start: the manifest's launcher shows the intro, and "get started" opens the login form. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest : AppTest() {
    @Test
    fun launcherShowsIntroThenLoginForm() {
        val activity = launchApp()
        assertEquals("LoginActivity", activity.javaClass.simpleName)
        val start = activity.findViewById<View>(R.id.get_start_btn)
        assertTrue(start.isShown)
        start.performClick()
        // The form arrives through a fragment transaction, so the looper runs until login_btn
        // exists and is shown.
        waitUntil { activity.findViewById<View?>(R.id.login_btn)?.isShown == true }
        assertTrue(activity.findViewById<View>(R.id.user_email).isShown)
    }

    @Test
    fun turnedScreenKeepsTheLoginFormAlone() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.get_start_btn).performClick()
        waitUntil { controller.get().findViewById<View?>(R.id.login_btn)?.isShown == true }
        // recreate destroys the activity and rebuilds it from saved state, as a rotation does.
        controller.recreate()
        val turned = controller.get()
        waitUntil { turned.findViewById<View?>(R.id.login_btn)?.isShown == true }
        // Exactly one child in login_container shows that no second form was added on top of the
        // restored one.
        assertEquals(1, turned.findViewById<ViewGroup>(R.id.login_container).childCount)
        assertEquals(2, turned.supportFragmentManager.backStackEntryCount)
    }
}
