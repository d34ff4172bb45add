package com.rentatec.chinmayathaliparamba.pages

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.holdCalls
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Helpers shared by the page tests: tapping a dashboard tile, the page that then fills the main container, a list's
 * rows, the toasts shown since a point, and the two ways a page's call fails (a session the server no longer knows,
 * a server that does not answer).
 */

/** Taps the dashboard tile at [position], as a person would. */
internal fun tapTile(main: MainActivity, position: Int) {
    val grid = main.findViewById<RecyclerView>(R.id.rv_dash)
    waitUntil { grid.findViewHolderForAdapterPosition(position) != null }
    grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.card_dash_board).performClick()
}

/** Waits until the main container shows a page of type [T] with its view, and returns it. */
internal inline fun <reified T : Fragment> pageOf(main: MainActivity): T {
    var page: Fragment? = null
    waitUntil {
        page = main.supportFragmentManager.findFragmentById(R.id.main_container)
        page is T && page!!.view != null
    }
    return page as T
}

/**
 * Opens a page of type [T] by [open] while its call is held, goes back before the answer comes, and lets the
 * dropped call's failure reach the page whose view is gone.
 */
internal inline fun <reified T : Fragment> leaveBeforeAnswer(main: MainActivity, crossinline open: (MainActivity) -> Unit) {
    holdCalls {
        open(main)
        val page = pageOf<T>(main)
        main.onBackPressed()
        waitUntil { page.view == null }
    }
}

/** The visible texts of each laid-out row of [list], top to bottom. */
internal fun rowTexts(list: RecyclerView): List<List<String>> =
    (0 until list.childCount).map { visibleTexts(list.getChildAt(it)) }

/** Waits until [list] shows a data row (one holding [id]) at [position], and returns that row. */
internal fun rowAt(list: RecyclerView, position: Int, id: Int): View {
    waitUntil { list.isShown && list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(id) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The text of the view [id] inside this row. */
internal fun View.textOf(id: Int): String = findViewById<TextView>(id).text.toString()

/** The date [days] from today as the stand-in's seed writes it, "yyyy-MM-dd". */
internal fun day(days: Long): String = LocalDate.now().plusDays(days).format(DateTimeFormatter.ISO_LOCAL_DATE)

/** Forgets the toasts shown so far, so that [waitToast] sees only later ones. */
internal fun clearToasts() = ShadowToast.reset()

/** Waits until a toast with [text] was shown since the last [clearToasts]. */
internal fun waitToast(text: String) = waitUntil { ShadowToast.showedToast(text) }

/** Keeps the stored account but with a token the server never gave out, as after the session expired. */
internal fun expireSession() {
    val p = prefs()
    p.setLogin("expired-token", p.userType, p.userName, p.password, p.studentList)
}

/** Points the current student's base URL at a loopback port nothing listens on. */
internal fun breakNetwork() {
    val p = prefs()
    val port = ServerSocket(0).use { it.localPort }
    p.setDefaultStudent(p.studentId, p.userProName, p.currentClass, p.userImg, p.classType, "http://127.0.0.1:$port/api/user/")
}

/** Forgets the activities [main] has started so far (MainActivity asks for storage permission as it starts). */
internal fun forgetStarted(main: MainActivity) {
    while (shadowOf(main).nextStartedActivity != null) {
    }
}

/**
 * The two failures every page handles, from one login: opened by [open] while the server no longer knows the
 * session, the page shows [expiredMessage]; back on the dashboard and opened again while the server does not
 * answer, it shows the code's fixed message.
 */
internal fun checkFailures(expiredMessage: String, open: (MainActivity) -> Unit) {
    val main = openMain()
    expireSession()
    clearToasts()
    open(main)
    waitToast(expiredMessage)

    main.onBackPressed()
    // The dashboard reloads as it comes back; its call goes out before the network is cut.
    breakNetwork()
    clearToasts()
    open(main)
    waitToast("Something Went Wrong!!!")
}
