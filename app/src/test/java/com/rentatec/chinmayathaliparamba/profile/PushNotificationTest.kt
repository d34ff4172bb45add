/*
 * Delivers two push messages to ChinmayaMessagingService through handleIntent, then reaches the
 * notifications screen from the dashboard tile. PushNotificationActivity is started with the same
 * intent the tile produced. The list's order and text are checked on screen, and the swipe delete
 * is checked in ChinmayaDb as well as in the adapter. Arrival times are compared only to the
 * minute, against the date and time taken just before and just after delivery.
 */
package com.rentatec.chinmayathaliparamba.profile

import com.rentatec.chinmayathaliparamba.AppTest
import com.rentatec.chinmayathaliparamba.ChinmayaMessagingService

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.db.ChinmayaDb
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.pushnotification.PushNotificationActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The notifications tile: push messages delivered to the app's service, stored in ChinmayaDb, and swipe to delete one. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : AppTest() {

    @Test
    fun deliveredMessagesShowNewestFirstAndASwipeDeletesOneFromTheDatabase() {
        // The host hands the service one notification message and one data message, as FCM's receiver does.
        val service = Robolectric.buildService(ChinmayaMessagingService::class.java).create().get()
        // One stamp is taken before delivery and one after, so delivery across a minute boundary
        // still matches. Example: before reads 10:59, after reads 11:00, and a row stamped 11:00
        // matches the second.
        val before = now()
        // The gcm.n.* keys with gcm.n.e set to 1 give the notification form; the next call uses
        // plain title and message keys.
        service.handleIntent(fcmIntent("gcm.n.e" to "1", "gcm.n.title" to "Holiday", "gcm.n.body" to "School is closed on Monday"))
        service.handleIntent(fcmIntent("title" to "PTA meeting", "message" to "Meeting at 3 pm in the hall"))
        // Each row shows the date and time it arrived, within the delivery's minutes.
        val received = setOf(before, now())

        val main = openMain("parent1", "parent123")
        val tiles = main.findViewById<RecyclerView>(R.id.rv_dash)
        // Index 12 exists only when the adapter holds more than 12 tiles.
        waitUntil { tiles.adapter!!.itemCount > 12 }
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        tiles.scrollToPosition(12)
        waitUntil { tiles.findViewHolderForAdapterPosition(12) != null }
        // Matching the title against the notifications string confirms that tile 12 is the
        // notifications tile before it is clicked.
        assertEquals(main.getString(R.string.notifications), tiles.findViewHolderForAdapterPosition(12)!!.itemView
            .findViewById<TextView>(R.id.title_dashboard).text.toString())
        tiles.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<View>(R.id.card_dash_board).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PushNotificationActivity::class.java.name, started.component!!.className)

        // The tile's own intent is passed to buildActivity, so the activity starts with whatever
        // extras the tile put in.
        val push = Robolectric.buildActivity(PushNotificationActivity::class.java, started).setup().get()
        val list = push.findViewById<RecyclerView>(R.id.rv_push)
        // A bound holder at position 1 means both rows are on screen.
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        // Newest first: the data message, delivered second, is at position 0.
        assertEquals(listOf("PTA meeting", "Meeting at 3 pm in the hall"), row(list, 0).take(2))
        assertEquals(listOf("Holiday", "School is closed on Monday"), row(list, 1).take(2))
        // drop(2) leaves the date and time; `in received` requires that pair to equal one of the
        // two stamps.
        assertTrue(row(list, 0).drop(2) in received && row(list, 1).drop(2) in received)

        swipeRow(list, 0)
        // The adapter shrinks from 2 to 1.
        waitUntil { list.adapter!!.itemCount == 1 }
        // Reading ChinmayaDb directly confirms the deleted row is gone from storage, not just from
        // the list.
        assertEquals(listOf("Holiday"), ChinmayaDb(push).queryMessages().map { it.title })
        assertEquals("Holiday", row(list, 0)[0])
    }

    /**
     * Formats the time as "yyyy-MM-dd HH:mm" and splits it at the space, giving a date and time
     * pair shaped like the row's date and time fields.
     */
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date()).split(" ")

    /** A push message as FCM's receiver hands it to the app's service. */
    private fun fcmIntent(vararg fields: Pair<String, String>) =
        Intent("com.google.android.c2dm.intent.RECEIVE").apply { fields.forEach { putExtra(it.first, it.second) } }

    /**
     * Returns a row's title, message, date and time in that order; callers use take(2) for the
     * text and drop(2) for the stamp.
     */
    private fun row(list: RecyclerView, position: Int): List<String> {
        val view = list.findViewHolderForAdapterPosition(position)!!.itemView
        return listOf(R.id.push_title, R.id.push_msg, R.id.push_date, R.id.push_time)
            .map { view.findViewById<TextView>(it).text.toString() }
    }
}
