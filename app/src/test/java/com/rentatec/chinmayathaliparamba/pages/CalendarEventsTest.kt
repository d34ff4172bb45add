/*
 * Opens the calendar page from tile 11 and checks it against the seeded events. Dates with events
 * carry indicators, tapping such a date lists its events in a dialog, and a date without events
 * opens nothing. Dates are made relative to today with dateIn and wrapped in CalendarDate, both
 * for the indicator lookup and for the content description that tapDay clicks. tapDay first pages
 * the view month by month, because only days of the shown month can be found. The dialog's rows
 * are read by asking its adapter for each row view.
 */
package com.rentatec.chinmayathaliparamba.pages

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.calendar.CalenderFragment
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.cleverpumpkin.calendar.CalendarDate
import ru.cleverpumpkin.calendar.CalendarView
import java.util.Calendar
import java.util.Date

/** The calendar tile (class type 0, tile 11): event dates carry indicators; tapping a date lists its events. */
@RunWith(RobolectricTestRunner::class)
class CalendarEventsTest : AppTest() {

    /**
     * Calendar rolls over month and year, so dateIn(-5) early in a month lands in the month
     * before.
     */
    private fun dateIn(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }.time

    /** Pages the calendar to the month of [date] and taps that day. */
    private fun tapDay(calendar: CalendarView, date: Date) {
        // Zero-based months, e.g. now in November (10) and the target in February (1) of the next
        // year give 1*12 + 1 - 10 = 3 pages forward.
        val months = Calendar.getInstance().let { now ->
            val target = Calendar.getInstance().apply { time = date }
            (target.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + target.get(Calendar.MONTH) - now.get(Calendar.MONTH)
        }
        // Each click moves one month; zero months means no clicks.
        repeat(Math.abs(months)) { viewDescribed(calendar, if (months > 0) "Next month" else "Previous month").performClick() }
        // The day cell is matched by a content description equal to CalendarDate(date).toString().
        viewDescribed(calendar, CalendarDate(date).toString()).performClick()
    }

    private fun viewDescribed(root: View, description: String): View {
        val found = ArrayList<View>()
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // findViewsWithText matches by substring without case, so the filter keeps only exact
        // descriptions; single throws if none or several remain.
        return found.single { it.contentDescription == description }
    }

    /** The event names the date dialog lists, each row as DateIndicatorsDialogAdapter draws it. */
    private fun listedEvents(dialog: AlertDialog): List<String> {
        val list = dialog.listView
        return (0 until list.adapter.count).map {
            // Row views are made through the adapter with no recycled view, so rows are read even
            // if the ListView has not laid them out.
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.event_name_view).text.toString()
        }
    }

    @Test
    fun eventDatesCarryIndicatorsAndTappingOneListsItsEvent() {
        val main = openMain()
        tapTile(main, 11)
        val calendar = pageOf<CalenderFragment>(main).requireView().findViewById<CalendarView>(R.id.calendar_view)
        val meeting = dateIn(3)
        // The test treats the other seeded dates as loaded once the date three days ahead has an
        // indicator.
        waitUntil { calendar.getDateIndicators(CalendarDate(meeting)).isNotEmpty() }
        // Exactly one indicator each, ten days ahead and five back; a second event on either day
        // would make the size 2.
        assertEquals(1, calendar.getDateIndicators(CalendarDate(dateIn(10))).size)
        assertEquals(1, calendar.getDateIndicators(CalendarDate(dateIn(-5))).size)

        tapDay(calendar, meeting)
        // The cast fails if the latest dialog is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Parent Teacher Meeting"), listedEvents(dialog))
    }

    @Test
    fun tappingADateWithoutEventsOpensNothing() {
        val main = openMain()
        tapTile(main, 11)
        val calendar = pageOf<CalenderFragment>(main).requireView().findViewById<CalendarView>(R.id.calendar_view)
        waitUntil { calendar.getDateIndicators(CalendarDate(dateIn(3))).isNotEmpty() }
        // Tomorrow has no seeded event, and waiting on the +3 indicator first means a missing
        // dialog is not just a slow load.
        tapDay(calendar, dateIn(1))
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * This page shows the server's expiry text; checkFailures also checks the fixed no-network
     * text.
     */
    @Test
    fun expiredSessionShowsTheServersErrorAndNoNetworkTheFixedMessage() =
        checkFailures("Your session has expired. Please login again") { tapTile(it, 11) }
}
