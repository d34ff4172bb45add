/** Stand-in for CrunchyCalendar's CalendarDate, written for this app: one calendar day, without time. */
package ru.cleverpumpkin.calendar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CalendarDate(date: Date) {

    internal val year: Int
    internal val month: Int
    internal val dayOfMonth: Int

    /** Midnight at the start of this day. */
    internal val date: Date

    init {
        val calendar = Calendar.getInstance()
        calendar.time = date
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.clear()
        calendar.set(year, month, dayOfMonth)
        this.date = calendar.time
    }

    /** Orders days: year, then month, then day. */
    internal val dayKey: Int get() = (year * 12 + month) * 31 + dayOfMonth

    override fun equals(other: Any?): Boolean =
        other is CalendarDate && other.year == year && other.month == month && other.dayOfMonth == dayOfMonth

    override fun hashCode(): Int = dayKey

    /** For example "5 March 2021". */
    override fun toString(): String = SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date)
}
