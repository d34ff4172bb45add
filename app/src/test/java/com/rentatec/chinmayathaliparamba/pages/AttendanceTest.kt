package com.rentatec.chinmayathaliparamba.pages

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.applandeo.materialcalendarview.CalendarView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.attendance.AttendanceFragment
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.YearMonth

/** The attendance tile (class type 0, tile 1): the month's days marked present/absent/leave; paging loads a month. */
@RunWith(RobolectricTestRunner::class)
class AttendanceTest : AppTest() {

    /** S101's seeded marks: days before today and their code. */
    private val seeded = mapOf(
        1L to "P", 2L to "P", 3L to "A", 4L to "P", 5L to "L", 6L to "P", 7L to "P", 8L to "P", 9L to "A", 10L to "P",
        35L to "P", 36L to "A"
    )
    private val icons = mapOf("P" to R.drawable.ic_present, "A" to R.drawable.ic_absent, "L" to R.drawable.ic_leave)

    /** Day of month to icon resource, for the seeded marks that fall in [month]. */
    private fun expected(month: YearMonth): Map<Int, Int> = seeded
        .map { (back, code) -> LocalDate.now().minusDays(back) to icons.getValue(code) }
        .filter { YearMonth.from(it.first) == month }
        .associate { it.first.dayOfMonth to it.second }

    /** Day of month to the icon the calendar shows under it, for the month it shows. */
    private fun shown(calendar: CalendarView): Map<Int, Int> {
        val marks = mutableMapOf<Int, Int>()
        for (r in 2 until calendar.childCount) {
            val week = calendar.getChildAt(r) as ViewGroup
            for (c in 0 until week.childCount) {
                val cell = week.getChildAt(c) as ViewGroup
                val number = (cell.getChildAt(0) as TextView).text.toString()
                val icon = cell.getChildAt(1) as ImageView
                if (number.isNotEmpty() && icon.visibility == View.VISIBLE) {
                    marks[number.toInt()] = shadowOf(icon.drawable).createdFromResId
                }
            }
        }
        return marks
    }

    private fun pageButton(calendar: CalendarView, description: String): View {
        val found = ArrayList<View>()
        calendar.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return found.single()
    }

    @Test
    fun tileMarksThisMonthsDaysAndPagingBackLoadsTheMonthBefore() {
        val main = openMain()
        tapTile(main, 1)
        val calendar = pageOf<AttendanceFragment>(main).requireView().findViewById<CalendarView>(R.id.attendance_view)
        val thisMonth = YearMonth.now()
        // The seed always has marks in this month or the one before, so one of the two checks is not empty.
        waitUntil { shown(calendar) == expected(thisMonth) }

        pageButton(calendar, "Previous month").performClick()
        val before = thisMonth.minusMonths(1)
        assertTrue(expected(before).isNotEmpty())
        waitUntil { shown(calendar) == expected(before) }
        assertEquals(before.monthValue, calendar.currentPageDate.get(java.util.Calendar.MONTH) + 1)
    }

    @Test
    fun expiredSessionAndNoNetworkBothShowTheFixedMessage() = checkFailures("Something Went Wrong!!!") { tapTile(it, 1) }
}
