/*
 * Covers the session across app starts: resuming into main, push token registration, the server's
 * expired-session answer and logout. recordCalls uses reflection to swap the AndroidNetworking
 * library's static client for one with an interceptor that logs every request URL. restoreClient
 * puts the original back after each test so the wrapper does not carry into the next one. post
 * sends raw requests straight to the SchoolApi server, which lets a test end a session or probe a
 * token outside the app.
 */
package com.rentatec.chinmayathaliparamba.main

import com.rentatec.chinmayathaliparamba.AppTest

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.androidnetworking.AndroidNetworking
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.iid.FirebaseInstanceId
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.SchoolApi
import com.rentatec.chinmayathaliparamba.launchApp
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.shows
import com.rentatec.chinmayathaliparamba.submitLogin
import com.rentatec.chinmayathaliparamba.ui.dashboard.DashBoardFragment
import com.rentatec.chinmayathaliparamba.ui.login.LoginActivity
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

/** The session from the app's start: resume, push token registration, update check and logout. */
@RunWith(RobolectricTestRunner::class)
class SessionTest : AppTest() {
    /**
     * Opens the private static client field once; set(null, …) writes it because it belongs to the
     * class, not to an instance.
     */
    private val networking = AndroidNetworking::class.java.getDeclaredField("client").apply { isAccessible = true }
    /**
     * Captured before any test swaps the client, so restoreClient can put this one back.
     */
    private val client = AndroidNetworking.getClient()

    @After
    fun restoreClient() = networking.set(null, client)

    @Test
    fun startingAgainAfterLoginGoesStraightToMain() {
        openMain("parent1", "parent123")
        // With a login already stored, the start screen finishes at once and starts MainActivity
        // without showing the get-started button.
        val again = launchApp()
        assertTrue(again.isFinishing)
        assertNull(again.findViewById<View?>(R.id.get_start_btn))
        val next = shadowOf(again).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Robolectric does not run the started intent itself, so the test builds MainActivity from
        // it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.main_container) is DashBoardFragment }
    }

    @Test
    fun firstStartSendsThePushTokenOnceAndNoUpdateIsOffered() {
        // Recording starts before login so that the first start's pushregister call is counted.
        val calls = recordCalls()
        val main = openMain("parent1", "parent123")
        // pushServerStatus becomes true once registration has gone through; the stored token must
        // equal Firebase's.
        waitUntil { prefs().pushServerStatus }
        assertEquals(FirebaseInstanceId.getInstance().instanceId.result!!.token, prefs().pushToken)
        assertEquals(1, calls.count { it.endsWith("/pushregister") })

        // A second MainActivity starts up. Waiting for a second dashboard call shows its start-up
        // ran, and pushregister must still have been called only once.
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { calls.count { it.endsWith("/dashboard") } >= 2 }
        assertEquals(1, calls.count { it.endsWith("/pushregister") })
        // The Play Core stand-in has no update: no restart prompt, the main screen stays.
        assertFalse(shows(main, "An update has just been downloaded."))
        assertFalse(main.isFinishing)
    }

    @Test
    fun expiredSessionShowsTheServersErrorAndKeepsThePushTokenUnsent() {
        val login = submitLogin("parent1", "parent123")
        var started: Intent? = null
        // The login screen starts main only after the server answers, so the intent is polled.
        waitUntil { started = shadowOf(login).nextStartedActivity; started != null }
        // Logging the token out on the server before MainActivity starts means the app's requests
        // get the expired answer.
        post("logout", prefs().token)
        Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        waitUntil { ShadowToast.showedToast("Your session has expired. Please login again") }
        // The push status stays false after the expired answer.
        assertFalse(prefs().pushServerStatus)
    }

    @Test
    fun logoutTellsTheServerClearsTheSessionAndShowsLogin() {
        val main = openMain("parent1", "parent123")
        waitUntil { prefs().pushServerStatus }
        // The token is kept so the last checks can show the server no longer accepts it.
        val token = prefs().token
        // the student's server, as the login stored it, under another name than the app's compiled one
        val studentServer = "http://localhost:${SchoolApi.server.port()}/api/user/"
        // Writing base_url straight into the preferences file sends the logout to this URL, which
        // the recorded call list then confirms.
        main.getSharedPreferences("chinmaya_prefs", 0).edit().putString("base_url", studentServer).commit()
        // Recording starts after login, so only the logout call should be listed.
        val calls = recordCalls()
        confirmLogout(main)
        waitUntil { main.isFinishing }
        assertEquals(listOf(studentServer + "logout"), calls)
        assertFalse(prefs().loginStatus)
        assertEquals("", prefs().token)
        assertTrue(startedClasses(main).contains(LoginActivity::class.java.name))
        // A dashboard call with the old token is answered with login:false, so the server ended
        // the session too.
        assertTrue(post("dashboard", token, "student_id=S101").contains("\"login\":false"))
        assertTrue(launchApp().findViewById<View>(R.id.get_start_btn).isShown)
    }

    @Test
    fun refusedLogoutShowsTheServersErrorAndKeepsTheSession() {
        val main = openMain("parent1", "parent123")
        // Ending the session on the server first makes the app's logout request fail with the
        // expired message.
        post("logout", prefs().token)
        confirmLogout(main)
        waitUntil { ShadowToast.showedToast("Your session has expired. Please login again") }
        assertTrue(prefs().loginStatus)
        assertFalse(main.isFinishing)
    }

    /** Profile tab, logout row, and the dialog's confirm button. */
    private fun confirmLogout(main: MainActivity) {
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.action_profile
        waitUntil { main.findViewById<View?>(R.id.logout_btn) != null }
        main.findViewById<View>(R.id.logout_btn).performClick()
        // The confirmation is a platform AlertDialog; the latest one shown is taken, and its
        // positive button confirms.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun startedClasses(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    /** Records the url of every call the app makes through its networking library. */
    private fun recordCalls(): MutableList<String> {
        // Synchronized because the interceptor may run off the test thread while the test reads
        // the list.
        val calls = Collections.synchronizedList(mutableListOf<String>())
        // newBuilder keeps the original client's settings and adds one interceptor. It logs each
        // URL and passes the request on unchanged.
        networking.set(null, client.newBuilder().addInterceptor { chain ->
            calls.add(chain.request().url().toString())
            chain.proceed(chain.request())
        }.build())
        return calls
    }

    /** A plain form POST to the stand-in, as another client of the school's API would send it. */
    private fun post(endpoint: String, token: String, form: String = ""): String {
        // The URL comes from the server host and the /api/user/ path, not from the app's stored
        // base URL.
        val http = URL("${SchoolApi.server.host()}/api/user/$endpoint").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Authorization", "Bearer $token")
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The body is written even when form is empty, so every call goes out as a form POST.
        http.outputStream.use { it.write(form.toByteArray()) }
        // inputStream throws on an HTTP error status, so callers get only successful response
        // bodies.
        return http.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
