/*
 * Robolectric tests of the timetable page from dashboard tile 0. Once the pager's adapter reaches
 * six days, the test checks the tab titles, the tab chosen for today, and the first row of two day
 * pages against firstPeriods. shownRows finds the day page the pager shows by taking the resumed
 * TimeTableViewFragment child, polling until that page's list has rows. The failure case goes
 * through the shared checkFailures with the same tile tap.
 */
package com.rentatec.chinmayathaliparamba.pages

import com.rentatec.chinmayathaliparamba.AppTest

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.timetable.TimeTableFragment
import com.rentatec.chinmayathaliparamba.ui.timetable.pages.TimeTableViewFragment
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The timetable tile (class type 0, tile 0): Monday to Saturday tabs on today's tab, rows per period; errors. */
@RunWith(RobolectricTestRunner::class)
class TimetableTest : AppTest() {

    /** First period of S101's seeded days, Monday to Saturday: subject and teacher. */
    private val firstPeriods = listOf(
        "English" to "Anita Menon", "Numbers" to "Suresh Kumar", "Rhymes" to "Lakshmi Pillai",
        "Art" to "Anita Menon", "English" to "Suresh Kumar", "Numbers" to "Lakshmi Pillai"
    )

    /** The rows of the day page the pager shows now (the one page kept resumed). */
    private fun shownRows(page: TimeTableFragment): List<List<String>> {
        var rows: List<List<String>> = emptyList()
        // The day page and its list fill in asynchronously, so the lookup repeats until a resumed
        // day page has at least one row; an empty result keeps the wait going.
        waitUntil {
            val day = page.childFragmentManager.fragments.filterIsInstance<TimeTableViewFragment>().firstOrNull { it.isResumed }
            rows = day?.view?.findViewById<RecyclerView>(R.id.rv_time_table)?.let { rowTexts(it) } ?: emptyList()
            rows.isNotEmpty()
        }
        return rows
    }

    @Test
    fun tileOpensTodaysTabAndEachTabListsItsPeriods() {
        val main = openMain()
        tapTile(main, 0)
        val page = pageOf<TimeTableFragment>(main)
        val pager = page.requireView().findViewById<ViewPager>(R.id.time_table_pager)
        waitUntil { pager.adapter?.count == 6 }

        val tabs = page.requireView().findViewById<TabLayout>(R.id.tabs)
        assertEquals(
            listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        )
        // Today's tab: Monday..Saturday are 0..5, Sunday opens Monday.
        val today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        // Calendar counts Sunday as 1 through Saturday as 7, so Wednesday (4) gives (4 + 5) % 7 =
        // 2, and Sunday (1) gives 6, which maps to 0.
        val expected = if (today == 6) 0 else today
        assertEquals(expected, pager.currentItem)
        val (subject, teacher) = firstPeriods[expected]
        assertEquals(listOf("1", "09:00 - 09:45", subject, teacher), shownRows(page)[0])

        // Adding 3 modulo 6 always lands on a different day, for example 4 becomes 1, so the
        // second check reads a page other than today's.
        val other = (expected + 3) % 6
        tabs.getTabAt(other)!!.select()
        waitUntil { pager.currentItem == other }
        assertEquals(firstPeriods[other].first, shownRows(page)[0][2])
    }

    @Test
    fun expiredSessionShowsTheServersErrorAndNoNetworkTheFixedMessage() = checkFailures("Your session has expired. Please login again") { tapTile(it, 0) }
}
