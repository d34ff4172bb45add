package com.rentatec.chinmayathaliparamba.media

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.SchoolApi
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.parent.gps.GpsWebActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import java.net.URLDecoder

/**
 * Bus tracking web page: the WebView posts the stored login to paylogin on the student's base_url; the test plays
 * the page load (posts that form to the stand-in itself) and checks which finished pages keep or close the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GpsWebTest.PostRecordingWebView::class])
class GpsWebTest : AppTest() {

    /** Robolectric's WebView with postUrl recorded (its own WebView drops it). */
    @Implements(WebView::class)
    class PostRecordingWebView : ShadowWebView() {
        var postedUrl: String? = null
        var postedData: ByteArray? = null

        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            postedUrl = url
            postedData = postData
        }
    }

    private val busPage = "https://campus.example/app/gps/default/mybus"

    @Test
    fun postsTheStoredLoginToPayloginAndStaysOnTheBusPage() {
        val activity = openGpsWeb()
        val web = activity.findViewById<WebView>(R.id.gps_view)
        val shadow = Shadow.extract<PostRecordingWebView>(web)
        assertEquals(prefs().baseUrl + "paylogin", shadow.postedUrl)
        assertTrue(shadow.postedUrl!!.startsWith(SchoolApi.server.host() + "/api/user/"))
        val form = String(shadow.postedData!!).split("&").associate {
            val (k, v) = it.split("=", limit = 2); k to URLDecoder.decode(v, "UTF-8")
        }
        assertEquals(mapOf("LoginForm[username]" to "parent1", "LoginForm[password_icon]" to "parent123", "url" to busPage), form)

        // The host part: the page the WebView lands on after posting this form to the stand-in.
        val reply = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(shadow.postedUrl!!)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), shadow.postedData!!)).build()
        ).execute()
        assertEquals(302, reply.code())
        val landed = reply.header("Location")!!
        shadow.webViewClient.onPageFinished(web, landed)
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun anyOtherFinishedPageClosesTheScreen() {
        val activity = openGpsWeb()
        val web = activity.findViewById<WebView>(R.id.gps_view)
        val shadow = Shadow.extract<PostRecordingWebView>(web)
        // The stand-in answers a refused login with its own page at the paylogin address.
        shadow.webViewClient.onPageFinished(web, shadow.postedUrl)
        assertTrue(activity.isFinishing)
    }

    /** Logs in, opens the profile page from the bottom nav and taps its bus web row. */
    private fun openGpsWeb(): GpsWebActivity {
        val main = openMain("parent1", "parent123")
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.action_profile
        waitUntil { main.findViewById<View?>(R.id.bus_web_btn) != null }
        main.findViewById<View>(R.id.bus_web_btn).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(GpsWebActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(GpsWebActivity::class.java, started).setup().get()
    }
}
