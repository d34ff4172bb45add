/*
 * Checks the week test and homework timetable pages, which share one shape: a ViewPager of six day
 * pages with matching tabs. checkTodaysPage waits for the adapter and compares the tab titles with
 * days. It then waits for the pager to move to today's index and reads that day's fragment for two
 * period rows. The last two tests hand page opening to leaveBeforeAnswer, one for each fragment
 * type.
 */
package com.rentatec.chinmayathaliparamba.academics

import com.rentatec.chinmayathaliparamba.AppTest

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.pages.leaveBeforeAnswer
import com.rentatec.chinmayathaliparamba.ui.homeworktimetable.HomeWorkTTFragment
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestFragment
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.DayOfWeek
import java.time.LocalDate

/** Week test (student tile 6) and homework timetable (student tile 5): Monday–Saturday tabs of period and subject rows. */
@RunWith(RobolectricTestRunner::class)
class WeekPagesTest : AppTest() {
    /**
     * Order matters, because index i is both the tab and the pager position for that weekday, with
     * Monday at 0.
     */
    private val days = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

    @Test
    fun weekTestShowsDayTabsOpenOnTodayWithPeriodAndSubjectRows() {
        val main = openMain("student1", "student123")
        main.openTile(6)
        // There are seven entries for six days because day d reads entries d and d+1. For example,
        // Saturday (5) expects Mathematics, then Physics.
        val subjects = listOf("Mathematics", "Physics", "Chemistry", "English", "Malayalam", "Mathematics", "Physics")
        checkTodaysPage(main, R.id.week_test_pager, R.id.tabs_weektest, subjects)
    }

    @Test
    fun homeworkTimetableShowsDayTabsOpenOnTodayWithPeriodAndSubjectRows() {
        val main = openMain("student1", "student123")
        main.openTile(5)
        val subjects = listOf("Physics", "Chemistry", "English", "Malayalam", "Mathematics", "Physics", "Chemistry")
        checkTodaysPage(main, R.id.home_work_pager, R.id.home_work_tabs, subjects)
    }

    @Test
    fun aWeekTestFailureAfterLeavingThePageIsDropped() =
        leaveBeforeAnswer<WeekTestFragment>(openMain("student1", "student123")) { it.openTile(6) }

    @Test
    fun aHomeworkTimetableFailureAfterLeavingThePageIsDropped() =
        leaveBeforeAnswer<HomeWorkTTFragment>(openMain("student1", "student123")) { it.openTile(5) }

    /** Day d of the seed (0 = Monday) has period 1 [subjects][d] and period 2 [subjects][d+1]. */
    private fun checkTodaysPage(main: MainActivity, pagerId: Int, tabsId: Int, subjects: List<String>) {
        waitUntil { main.findViewById<ViewPager?>(pagerId)?.adapter?.count == 6 }
        val tabs = main.findViewById<TabLayout>(tabsId)
        assertEquals(days, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = main.findViewById<ViewPager>(pagerId)
        // Maps Monday to Saturday onto 0 to 5 through value - 1; for example, Wednesday, value 3,
        // gives 2. Sunday has no tab and is expected to open on Monday's page, 0.
        val today = LocalDate.now().dayOfWeek.let { if (it == DayOfWeek.SUNDAY) 0 else it.value - 1 }
        waitUntil { pager.currentItem == today }
        // instantiateItem returns the fragment the adapter already holds for that position, so
        // this reads the page the pager is showing.
        val page = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, today) as Fragment
        // At least four texts must be visible before the check: two period numbers and two
        // subjects.
        waitUntil { page.view != null && visibleTexts(page.requireView()).size >= 4 }
        assertTrue(visibleTexts(page.requireView()).containsAll(listOf("1", subjects[today], "2", subjects[today + 1])))
    }
}
