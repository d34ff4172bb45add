package com.rentatec.chinmayathaliparamba.profile

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.SchoolApi
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps shared by the profile-area tests: the profile tab, dialogs, a row swipe and direct calls to the stand-in. */

/** Taps the bottom nav's profile item and waits for the profile menu. */
internal fun openProfile(main: MainActivity) {
    main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.action_profile
    waitUntil { main.findViewById<View?>(R.id.profile_name)?.isShown == true }
}

/** Taps a profile menu row. */
internal fun tapProfileRow(main: MainActivity, row: Int) {
    openProfile(main)
    main.findViewById<View>(row).performClick()
}

/** Waits for the shown dialog fragment of type [T] in [fm]. */
internal inline fun <reified T : DialogFragment> shownDialog(crossinline fm: () -> FragmentManager): T {
    var found: T? = null
    waitUntil {
        found = fm().fragments.filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true && it.view != null }
        found != null
    }
    return found!!
}

/** True once [text] shows in the dialog's window (its fields and snackbars). */
internal fun dialogShows(dialog: DialogFragment, text: String) =
    visibleTexts(dialog.dialog!!.window!!.decorView).any { text in it }

/** Drags the row at [position] across the list to the left, as a finger would, and lets the swipe settle. */
internal fun swipeRow(list: RecyclerView, position: Int) {
    waitUntil { list.findViewHolderForAdapterPosition(position) != null }
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView
    val y = row.top + row.height / 2f
    val startX = list.width * 0.9f
    val t0 = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, startX, y, 0))
    for (i in 1..10) {
        val x = startX - list.width * 0.08f * i
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 10L, MotionEvent.ACTION_MOVE, x, y, 0))
    }
    list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 110L, MotionEvent.ACTION_UP, startX - list.width * 0.8f, y, 0))
    repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
}

/** Posts a form straight to the stand-in server, as the app's calls do, and reads its JSON answer. */
internal fun serverPost(endpoint: String, token: String, vararg params: Pair<String, String>): JsonObject {
    val form = FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
    val request = Request.Builder().url("${SchoolApi.server.host()}/api/user/$endpoint")
        .header("Authorization", "Bearer $token").post(form).build()
    OkHttpClient().newCall(request).execute().use {
        return JsonParser.parseString(it.body()!!.string()).asJsonObject
    }
}

/** A new session token of the account on the stand-in. */
internal fun serverLogin(user: String, password: String): String =
    serverPost("login", "", "username" to user, "password" to password)
        .getAsJsonObject("user").get("access_token").asString
