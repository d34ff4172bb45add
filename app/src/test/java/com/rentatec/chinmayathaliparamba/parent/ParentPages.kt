package com.rentatec.chinmayathaliparamba.parent

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.submitLogin
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import com.rentatec.chinmayathaliparamba.withBaseUrl
import org.json.JSONObject
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Test helpers for the parent pages: tapping a dashboard tile, switching to the account's second student, the page
 * shown in the main container, and asking the stand-in server directly what it now holds.
 */

/** Logs in as [openMain] does, but hands back the main screen's controller, to pause and resume it as the device would. */
internal fun openMainController(user: String = "parent1", password: String = "parent123"): ActivityController<MainActivity> {
    val login = submitLogin(user, password)
    var started: Intent? = null
    waitUntil { started = shadowOf(login).nextStartedActivity; started != null }
    return Robolectric.buildActivity(MainActivity::class.java, started).setup()
}

/** A copy of [intent] made through a parcel, as the system hands a started activity its intent. */
internal fun parcelled(intent: Intent): Intent {
    val parcel = Parcel.obtain()
    try {
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel)
    } finally {
        parcel.recycle()
    }
}

/** Taps the dashboard tile at [position] and returns the page it opens, once it is of type [T]. */
internal inline fun <reified T : Fragment> openTile(main: MainActivity, position: Int): T {
    val rv = main.findViewById<RecyclerView>(R.id.rv_dash)
    waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
    rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.card_dash_board).performClick()
    return shownPage(main)
}

/** The page in the main container, once it is of type [T]. */
internal inline fun <reified T : Fragment> shownPage(main: MainActivity): T {
    waitUntil { (main.supportFragmentManager.findFragmentById(R.id.main_container) as? T)?.view != null }
    return main.supportFragmentManager.findFragmentById(R.id.main_container) as T
}

/** Picks the second student (S102, class type 1) in the dashboard's student picker. */
internal fun switchToSecondStudent(main: MainActivity) {
    val spinner = main.findViewById<Spinner>(R.id.student_spinner)
    waitUntil { spinner.adapter != null && spinner.adapter.count == 2 }
    spinner.setSelection(1)
    waitUntil { prefs().studentId == "S102" && prefs().getClassType() == 1 }
}

/** Posts [params] and the current student to the stand-in's [endpoint] with the stored session, as the app does. */
internal fun serverPost(endpoint: String, vararg params: Pair<String, String>): JSONObject {
    val c = URL(prefs().baseUrl + endpoint).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Authorization", "Bearer " + prefs().token)
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    val body = (params.toList() + ("student_id" to prefs().studentId))
        .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
    c.outputStream.use { it.write(body.toByteArray()) }
    return JSONObject(c.inputStream.bufferedReader().readText())
}

/** The texts of the list's row at [position], once scrolled into view as a person would. */
internal fun rowTexts(rv: RecyclerView, position: Int): List<String> {
    rv.scrollToPosition(position)
    waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        rv.findViewHolderForAdapterPosition(position) != null
    }
    return visibleTexts(rv.findViewHolderForAdapterPosition(position)!!.itemView)
}

/** The texts of every row of the list, scrolling through it. */
internal fun allRowTexts(rv: RecyclerView): List<String> = (0 until rv.adapter!!.itemCount).flatMap { rowTexts(rv, it) }

/** The fee as the stand-in server now holds it, for the current student. */
internal fun fee(id: String): JSONObject {
    val groups = serverPost("getfee").getJSONArray("payments")
    return (0 until groups.length()).flatMap { g -> groups.getJSONArray(g).let { a -> (0 until a.length()).map { a.getJSONObject(it) } } }
        .first { it.getString("id") == id }
}

/**
 * A loopback host in the school server's place while [use] runs: the app's stored base url points at it, and each
 * call gets [answer] of its endpoint (status and body), or a dropped connection where [answer] gives null.
 */
internal fun answeringHost(answer: (String) -> Pair<Int, String>?, use: () -> Unit) {
    val host = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    host.createContext("/") { exchange ->
        exchange.requestBody.readBytes()
        val reply = answer(exchange.requestURI.path.substringAfterLast('/'))
        if (reply != null) {
            val body = reply.second.toByteArray()
            exchange.responseHeaders.set("Content-Type", "application/json")
            exchange.sendResponseHeaders(reply.first, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        exchange.close()
    }
    host.executor = Executors.newCachedThreadPool()
    host.start()
    try {
        withBaseUrl("http://127.0.0.1:${host.address.port}/api/user/", use)
    } finally {
        waitUntil { AndroidNetworking.getClient().dispatcher().runningCallsCount() == 0 }
        host.stop(0)
    }
}
