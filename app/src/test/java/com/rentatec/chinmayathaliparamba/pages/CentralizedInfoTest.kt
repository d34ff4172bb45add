/*
 * Opens centralized info through the dashboard's dash_info view rather than a grid tile, then
 * checks two seeded rows. One row's card click starts a chooser around a view intent for its file;
 * the other row has no link and only shows a toast. openInfo clicks and returns the page's list
 * once pageOf sees its view, and rowAt waits for bound rows. forgetStarted first empties the
 * recorded activity starts, so the next intent read belongs to the click.
 */
package com.rentatec.chinmayathaliparamba.pages

import com.rentatec.chinmayathaliparamba.AppTest

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.SchoolApi
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.centralizedinfo.CentralizedInfoFragment
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Centralized info, from the dashboard's info entry: title, type, date; a row's link opens, an empty one only tells. */
@RunWith(RobolectricTestRunner::class)
class CentralizedInfoTest : AppTest() {

    private fun openInfo(main: MainActivity): RecyclerView {
        main.findViewById<View>(R.id.dash_info).performClick()
        return pageOf<CentralizedInfoFragment>(main).requireView().findViewById(R.id.rv_info)
    }

    @Test
    fun rowsShowTitleTypeDateAndARowWithALinkOpensIt() {
        val main = openMain()
        val list = openInfo(main)
        val calendar = rowAt(list, 0, R.id.info_title)
        assertEquals("Academic calendar", calendar.textOf(R.id.info_title))
        assertEquals("Document", calendar.textOf(R.id.info_type))
        assertEquals(day(-20), calendar.textOf(R.id.info_date))

        // MainActivity starts an activity as it opens, so without this nextStartedActivity could
        // return that one.
        forgetStarted(main)
        calendar.findViewById<View>(R.id.card).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The expected link is built from SchoolApi.server.host() plus the file path rather than a
        // fixed address.
        assertEquals(SchoolApi.server.host() + "/files/academic-calendar-s101.txt", view.dataString)
    }

    @Test
    fun aRowWithoutALinkShowsTheMessageAndOpensNothing() {
        val main = openMain()
        val rules = rowAt(openInfo(main), 1, R.id.info_title)
        assertEquals("Transport rules", rules.textOf(R.id.info_title))
        // Cleared first so that waitToast only sees a toast raised by this click.
        clearToasts()
        forgetStarted(main)
        rules.findViewById<View>(R.id.card).performClick()
        waitToast("No Link Attached With It!!")
        // null means the click started no activity at all.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun expiredSessionAndNoNetworkBothShowTheFixedMessage() =
        checkFailures("Something Went Wrong!!!") { it.findViewById<View>(R.id.dash_info).performClick() }
}
