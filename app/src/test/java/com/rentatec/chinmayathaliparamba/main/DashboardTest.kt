/*
 * Exercises the dashboard reached after login, for a parent with two students and for a student
 * account. Tests read the tile titles from bound view holders and also use the student spinner and
 * the timetable pager. waitForTimetable works out today's pager index from the weekday and waits
 * until that day's page shows the given student's first period, which proves both the day
 * selection and whose data loaded. Switching students, through the profile dialog or the dashboard
 * spinner, is checked against the stored student, base URL, tiles and spinner position.
 */
package com.rentatec.chinmayathaliparamba.main

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.centralizedinfo.CentralizedInfoFragment
import com.rentatec.chinmayathaliparamba.ui.dashboard.DashBoardFragment
import com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable.DashTableAdapter
import com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable.DashTableFragment
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.parent.profileswitch.SwitchStudentDialog
import com.rentatec.chinmayathaliparamba.ui.pushnotification.PushNotificationActivity
import com.rentatec.chinmayathaliparamba.ui.timetable.TimeTableFragment
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The dashboard from login: tiles, today's timetable, the info entry and switching students. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest : AppTest() {
    /** First period of each school day (Mon..Sat) in the seed, per student. */
    private val firstPeriod = mapOf(
        "S101" to listOf("English", "Numbers", "Rhymes", "Art", "English", "Numbers"),
        "S102" to listOf("Mathematics", "English", "Science", "Social Science", "Hindi", "Mathematics"))

    @Test
    fun dashboardShowsTheStoredTablesTilesTodaysTimetableAndThePicker() {
        val main = openMain("parent1", "parent123")
        waitForTimetable(main, "S101")
        // The first student gets the class0 titles, while after switching to S102 the test expects
        // the parent titles, so the title set depends on the selected student.
        assertEquals(main.resources.getStringArray(R.array.dash_titles_class0).toList(), tiles(main))
        val spinner = main.findViewById<Spinner>(R.id.student_spinner)
        // Both names are listed in stored order, and position 0, the first student, is selected
        // after login.
        assertEquals(listOf("Ananya Nair", "Aditya Nair"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        assertEquals(0, spinner.selectedItemPosition)

        // The info button replaces the dashboard in main_container, which page() reads.
        main.findViewById<View>(R.id.dash_info).performClick()
        waitUntil { page(main) is CentralizedInfoFragment }
    }

    @Test
    fun studentTilesFollowTheStudentTableAndOpenTheirPages() {
        val main = openMain("student1", "student123")
        waitUntil { tiles(main).isNotEmpty() }
        val titles = main.resources.getStringArray(R.array.dash_titles_student).toList()
        assertEquals(titles, tiles(main))

        // The notifications tile is found by its title, not a fixed index. It starts
        // PushNotificationActivity instead of replacing the fragment.
        tile(main, titles.indexOf(main.getString(R.string.notifications))).performClick()
        assertEquals(PushNotificationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Tile 0 instead opens a fragment in main_container, the timetable page.
        tile(main, 0).performClick()
        waitUntil { page(main) is TimeTableFragment }
    }

    @Test
    fun switchStudentFromProfileReloadsTheDashboardForThatStudent() {
        val main = openMain("parent1", "parent123")
        waitForTimetable(main, "S101")
        // Setting selectedItemId acts like tapping the profile tab; the wait covers the time until
        // the profile page's button exists.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.action_profile
        waitUntil { main.findViewById<View?>(R.id.switch_student_btn) != null }
        main.findViewById<View>(R.id.switch_student_btn).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is SwitchStudentDialog } }
        // The dialog is a fragment, so it is looked up in the manager. In each of its rows, the
        // first visible text is the student's name.
        val dialog = main.supportFragmentManager.fragments.first { it is SwitchStudentDialog } as SwitchStudentDialog
        val rows = dialog.requireView().findViewById<LinearLayout>(R.id.student_list_layout)
        assertEquals(listOf("Ananya Nair", "Aditya Nair"), (0 until rows.childCount).map { visibleTexts(rows.getChildAt(it)).first() })
        // Tapping the second row picks S102. The checks below expect the stored id, the base URL
        // from that student's list entry, the parent tiles and spinner position 1 all to follow.
        rows.getChildAt(1).performClick()

        waitForTimetable(main, "S102")
        assertEquals("S102", prefs().studentId)
        assertEquals(prefs().studentList[1].base_url, prefs().baseUrl)
        assertEquals(main.resources.getStringArray(R.array.dash_titles_parent).toList(), tiles(main))
        assertEquals(1, main.findViewById<Spinner>(R.id.student_spinner).selectedItemPosition)
    }

    @Test
    fun dashboardSpinnerSwitchesTheStudent() {
        val main = openMain("parent1", "parent123")
        waitForTimetable(main, "S101")
        // Selecting position 1 changes the stored id to S102 and the class type to 1, as the
        // dialog does.
        main.findViewById<Spinner>(R.id.student_spinner).setSelection(1)
        waitUntil { prefs().studentId == "S102" }
        assertEquals(1, prefs().classType)
        waitUntil { tiles(main) == main.resources.getStringArray(R.array.dash_titles_parent).toList() }
        waitForTimetable(main, "S102")
    }

    private fun page(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.main_container)

    private fun grid(main: MainActivity) = main.findViewById<RecyclerView>(R.id.rv_dash)

    /**
     * Throws when the holder at i is not bound, so callers use it only after tiles() has shown the
     * grid filled.
     */
    private fun tile(main: MainActivity, i: Int): View = grid(main).findViewHolderForAdapterPosition(i)!!.itemView

    private fun tiles(main: MainActivity): List<String> {
        // rv_dash is absent while another page is shown, so this returns an empty list rather than
        // failing, which lets waits poll it.
        val grid = grid(main) ?: return emptyList()
        // mapNotNull drops positions without a bound holder, so the list stays short until the
        // grid has laid out every tile.
        return (0 until grid.adapter!!.itemCount).mapNotNull {
            grid.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView?>(R.id.title_dashboard)?.text?.toString()
        }
    }

    /** Waits until the dashboard shows today's timetable page with the given student's first period. */
    private fun waitForTimetable(main: MainActivity, student: String) {
        // English short day names keep the match independent of the device locale. Sunday falls
        // into else together with Monday, so on Sunday the test expects the pager at 0.
        val today = when (SimpleDateFormat("EEE", Locale.ENGLISH).format(Calendar.getInstance().time)) {
            "Tue" -> 1; "Wed" -> 2; "Thu" -> 3; "Fri" -> 4; "Sat" -> 5; else -> 0
        }
        waitUntil {
            val dash = page(main) as? DashBoardFragment
            val pager = dash?.view?.findViewById<ViewPager>(R.id.dash_pager)
            val adapter = pager?.adapter as? DashTableAdapter
            // Returns false until the adapter holds all six days and the pager has moved to today,
            // so instantiateItem below reads the right day.
            if (adapter == null || adapter.count != 6 || pager.currentItem != today) return@waitUntil false
            val day = adapter.instantiateItem(pager, today) as DashTableFragment
            // Index 1 of the day page's visible texts is taken as the first period's subject. For
            // example, on Tuesday (1) S102 expects English.
            day.view?.let { visibleTexts(it).getOrNull(1) } == firstPeriod.getValue(student)[today]
        }
    }
}
