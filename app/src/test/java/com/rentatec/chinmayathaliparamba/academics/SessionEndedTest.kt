package com.rentatec.chinmayathaliparamba.academics

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A login:false answer on each academics page shows the message the page's code gives for it. */
@RunWith(RobolectricTestRunner::class)
class SessionEndedTest : AppTest() {
    @Test
    fun eachPageShowsItsMessageWhenTheServerAnswersLoginFalse() {
        val main = openMain("student1", "student123")
        endSessionOnServer()
        val expired = "Your session has expired. Please login again"
        // tile to message: the server's error for exam schedule, homework timetable, week test and class test
        // marks; the fixed message of the batch list for results and report card.
        val pages = listOf(2 to expired, 5 to expired, 6 to expired, 9 to "Something Went Wrong!!", 15 to expired,
            16 to "Something Went Wrong!!")
        for ((tile, message) in pages) {
            // the dashboard's own login:false answer comes first, so that its toast is not taken for the page's
            waitUntil { main.findViewById<View?>(R.id.rv_dash) != null && main.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
            ShadowToast.reset()
            main.openTile(tile)
            waitUntil { ShadowToast.getTextOfLatestToast() == message }
            main.onBackPressed()
            waitUntil { main.supportFragmentManager.backStackEntryCount == 1 }
        }
    }
}
