package com.rentatec.chinmayathaliparamba

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.androidnetworking.AndroidNetworking
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import org.junit.After
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import schoolapi.SchoolApiServer
import java.io.File
import java.time.Duration
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

/**
 * Test support: the school API stand-in on loopback (one per test run, its address handed to the app through the
 * `school.api.host` setting), the launcher activity as the manifest names it, and waiting for the app's
 * background calls to come back on the main thread.
 */
object SchoolApi {
    val server: SchoolApiServer by lazy {
        SchoolApiServer.start(0).also { System.setProperty("school.api.host", it.host()) }
    }
}

/**
 * Base of the app's tests: before a test ends, the app's calls still on their way land, so a late answer can't
 * reach the next test's start.
 */
abstract class AppTest {
    @After
    fun letCallsLand() {
        waitUntil { AndroidNetworking.getClient().dispatcher().runningCallsCount() == 0 }
        try {
            shadowOf(Looper.getMainLooper()).idle()
        } catch (e: Exception) {
            // The test is over; an answer for a page it left no longer matters.
        }
    }
}

/** Starts the activity that the manifest names as launcher, as a device's home screen would. */
fun launchApp(): Activity {
    SchoolApi.server
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Goes from the launcher through intro to the login form, fills it in and taps login. */
fun submitLogin(user: String, password: String): Activity {
    val login = launchApp()
    login.findViewById<View>(R.id.get_start_btn).performClick()
    waitUntil { login.findViewById<View?>(R.id.login_btn) != null }
    login.findViewById<EditText>(R.id.user_email).setText(user)
    login.findViewById<EditText>(R.id.user_password).setText(password)
    login.findViewById<View>(R.id.login_btn).performClick()
    return login
}

/** Logs in through the screens and starts the main screen the login sends the user on to. */
fun openMain(user: String = "parent1", password: String = "parent123"): MainActivity {
    val login = submitLogin(user, password)
    var started: Intent? = null
    waitUntil { started = shadowOf(login).nextStartedActivity; started != null }
    return Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
}

/** The app's stored session, as Koin hands it to the app. */
fun prefs(): SharedPrefManager = KoinContextHandler.get().get()

/** True once [text] shows anywhere on the activity's screen. */
fun shows(activity: Activity, text: String) = visibleTexts(activity.window.decorView).any { text in it }

/** Runs the main looper until [done] holds, while the stand-in server answers on its own threads. */
fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // The app's clock moves on with the wait, as a device's does, so frames and delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}

/** The texts a person sees on the screen, top to bottom. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    else -> emptyList()
}

/** Draws the activity's window into a PNG file. */
fun screenshot(activity: Activity, file: File) {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** Points the app's stored base url at [url] while [use] runs, then puts the stored one back. */
fun withBaseUrl(url: String, use: () -> Unit) {
    val stored = RuntimeEnvironment.getApplication().getSharedPreferences("chinmaya_prefs", 0)
    val baseUrl = stored.getString("base_url", "")
    stored.edit().putString("base_url", url).commit()
    try {
        use()
    } finally {
        stored.edit().putString("base_url", baseUrl).commit()
    }
}

/**
 * A network that takes the app's calls and holds them: while [hold] runs, the app's stored base url points at a
 * loopback socket that accepts and never answers; afterwards the held calls fail as a dropped connection does,
 * the url is put back, and the failures land. For a page the user leaves before its answer comes.
 */
fun holdCalls(hold: () -> Unit) {
    val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val held = java.util.Collections.synchronizedList(ArrayList<Socket>())
    Thread { try { while (true) held.add(socket.accept()) } catch (e: Exception) { } }.start()
    try {
        withBaseUrl("http://127.0.0.1:${socket.localPort}/api/user/", hold)
    } finally {
        socket.close()
        synchronized(held) { held.forEach { it.close() } }
        // OkHttp names a thread after the call it runs, whichever client (networking library or Retrofit) made it.
        waitUntil { Thread.getAllStackTraces().keys.none { "127.0.0.1:${socket.localPort}" in it.name } }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
