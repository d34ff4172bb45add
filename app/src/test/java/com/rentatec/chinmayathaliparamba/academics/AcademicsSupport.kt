package com.rentatec.chinmayathaliparamba.academics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.SchoolApi
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/** Test steps shared by the academics tests: tapping a dashboard tile, and the server ending the app's session. */

/** Taps the dashboard tile at [position], as a person would. */
internal fun MainActivity.openTile(position: Int) {
    val grid = findViewById<RecyclerView>(R.id.rv_dash)
    waitUntil { grid.findViewHolderForAdapterPosition(position) != null }
    grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.card_dash_board).performClick()
}

/** Ends the stored session on the server (as an expiry would); the app keeps its token and gets login:false. */
internal fun endSessionOnServer() {
    val request = Request.Builder().url(SchoolApi.server.host() + "/api/user/logout")
        .header("Authorization", "Bearer " + prefs().token)
        .post(FormBody.Builder().build()).build()
    OkHttpClient().newCall(request).execute().close()
}

/** The texts shown by the row at [position] of [list]. */
internal fun rowTexts(list: RecyclerView, position: Int): List<String> =
    com.rentatec.chinmayathaliparamba.visibleTexts(list.findViewHolderForAdapterPosition(position)!!.itemView)

/** Waits until the list [id] on the main screen has a row at [position], and returns the list. */
internal fun MainActivity.listWithRow(id: Int, position: Int): RecyclerView {
    waitUntil { findViewById<RecyclerView?>(id)?.findViewHolderForAdapterPosition(position) != null }
    return findViewById(id)
}
