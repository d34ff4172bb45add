package com.rentatec.chinmayathaliparamba.profile

import com.rentatec.chinmayathaliparamba.AppTest

import android.content.ContentValues
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.db.ChinmayaDb
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.pushnotification.PushNotificationActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notifications tile: the push messages stored in ChinmayaDb, and swipe to delete one. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : AppTest() {

    @Test
    fun tileListsStoredMessagesNewestFirstAndASwipeDeletesOneFromTheDatabase() {
        store("Holiday", "School is closed on Monday", "2024-05-01 09:15")
        store("PTA meeting", "Meeting at 3 pm in the hall", "2024-05-02 16:40")

        val main = openMain("parent1", "parent123")
        val tiles = main.findViewById<RecyclerView>(R.id.rv_dash)
        waitUntil { tiles.adapter!!.itemCount > 12 }
        tiles.scrollToPosition(12)
        waitUntil { tiles.findViewHolderForAdapterPosition(12) != null }
        assertEquals(main.getString(R.string.notifications), tiles.findViewHolderForAdapterPosition(12)!!.itemView
            .findViewById<TextView>(R.id.title_dashboard).text.toString())
        tiles.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<View>(R.id.card_dash_board).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PushNotificationActivity::class.java.name, started.component!!.className)

        val push = Robolectric.buildActivity(PushNotificationActivity::class.java, started).setup().get()
        val list = push.findViewById<RecyclerView>(R.id.rv_push)
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("PTA meeting", "Meeting at 3 pm in the hall", "2024-05-02", "16:40"), row(list, 0))
        assertEquals(listOf("Holiday", "School is closed on Monday", "2024-05-01", "09:15"), row(list, 1))

        swipeRow(list, 0)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Holiday"), ChinmayaDb(push).queryMessages().map { it.title })
        assertEquals("Holiday", row(list, 0)[0])
    }

    private fun store(title: String, msg: String, time: String) {
        ChinmayaDb(RuntimeEnvironment.getApplication()).writableDatabase.insert(ChinmayaDb.TABLE_PUSH, null, ContentValues().apply {
            put(ChinmayaDb.COLUMN_TITLE, title)
            put(ChinmayaDb.COLUMN_MSG, msg)
            put(ChinmayaDb.COLUMN_TIME, time)
        })
    }

    private fun row(list: RecyclerView, position: Int): List<String> {
        val view = list.findViewHolderForAdapterPosition(position)!!.itemView
        return listOf(R.id.push_title, R.id.push_msg, R.id.push_date, R.id.push_time)
            .map { view.findViewById<TextView>(it).text.toString() }
    }
}
