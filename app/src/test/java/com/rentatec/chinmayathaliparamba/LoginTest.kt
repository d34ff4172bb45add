package com.rentatec.chinmayathaliparamba

import com.androidnetworking.AndroidNetworking
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Login through the form against the school API stand-in, and its error paths. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    @Test
    fun goodCredentialsStoreTheSessionAndOpenMain() {
        val main = openMain("parent1", "parent123")
        assertTrue(prefs().loginStatus)
        assertEquals("1", prefs().getUserType())
        assertEquals(2, prefs().studentList.size)
        assertTrue(prefs().baseUrl.startsWith(SchoolApi.server.host()))
        assertEquals("MainActivity", main.javaClass.simpleName)
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        val login = submitLogin("parent1", "wrong")
        waitUntil { shows(login, "Invalid username or password") }
        assertNull(shadowOf(login).nextStartedActivity)
        assertTrue(!prefs().loginStatus)
    }

    @Test
    fun emptyFieldsShowTheFormsMessageAndSendNothing() {
        val login = submitLogin("", "")
        // The form checks the username first, so with both fields empty only enter_username is
        // expected. A fresh launch with a username then reaches the password check.
        waitUntil { shows(login, login.getString(R.string.enter_username)) }
        val login2 = submitLogin("parent1", "")
        waitUntil { shows(login2, login2.getString(R.string.enter_password)) }
        assertNull(shadowOf(login2).nextStartedActivity)
    }

    @Test
    fun lostNetworkShowsAnError() {
        // AndroidNetworking keeps its OkHttp client in a private static field named client.
        // Reflection swaps in a copy whose interceptor throws IOException on every call.
        val networking = AndroidNetworking::class.java.getDeclaredField("client").apply { isAccessible = true }
        val client = AndroidNetworking.getClient()
        networking.set(null, client.newBuilder().addInterceptor { throw IOException("network is down") }.build())
        try {
            val login = submitLogin("parent1", "parent123")
            waitUntil { shows(login, "Something Went Wrong!!!") }
            assertNull(shadowOf(login).nextStartedActivity)
        } finally {
            networking.set(null, client)
        }
    }
}
