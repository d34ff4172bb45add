/**
 * Stand-in for CrunchyCalendar's CalendarView, written for this app: a month header with month (and,
 * if asked, year) paging between the min and max dates, a row of weekday names and a grid of days.
 * Each day shows a coloured dot per date indicator; tapping a day calls [onDateClickListener].
 */
package ru.cleverpumpkin.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * This stub shows one month at a time and changes it only through the header buttons, whereas
 * CrunchyCalendar shows its months in a list that the user scrolls through.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Only NON is used: a tap selects nothing and only calls [onDateClickListener]. */
    enum class SelectionMode { NON }

    /** A coloured mark on a date. */
    interface DateIndicator {
        val date: CalendarDate
        val color: Int
    }

    var onDateClickListener: ((CalendarDate) -> Unit)? = null

    private val shownMonth: Calendar = Calendar.getInstance()
    private var minDate: CalendarDate? = null
    private var maxDate: CalendarDate? = null
    private var selectedDates: List<CalendarDate> = emptyList()
    private var firstDayOfWeek: Int = shownMonth.firstDayOfWeek
    private var indicators: List<DateIndicator> = emptyList()

    private val title = TextView(context)
    private val previousYear = headerButton("\u00AB", "Previous year")
    private val previousMonth = headerButton("\u2039", "Previous month")
    private val nextMonth = headerButton("\u203A", "Next month")
    private val nextYear = headerButton("\u00BB", "Next year")
    private val weekdayNames = Array(DAYS) { TextView(context) }
    private val cells = Array(WEEKS * DAYS) { DayCell(context) }

    init {
        orientation = VERTICAL

        val header = LinearLayout(context)
        header.orientation = HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        title.gravity = Gravity.CENTER
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        title.typeface = Typeface.DEFAULT_BOLD
        header.addView(previousYear, LayoutParams(dp(40), dp(48)))
        header.addView(previousMonth, LayoutParams(dp(40), dp(48)))
        header.addView(title, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        header.addView(nextMonth, LayoutParams(dp(40), dp(48)))
        header.addView(nextYear, LayoutParams(dp(40), dp(48)))
        addView(header, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        previousYear.setOnClickListener { movePage(-12) }
        previousMonth.setOnClickListener { movePage(-1) }
        nextMonth.setOnClickListener { movePage(1) }
        nextYear.setOnClickListener { movePage(12) }

        val weekdays = LinearLayout(context)
        weekdays.orientation = HORIZONTAL
        for (name in weekdayNames) {
            name.gravity = Gravity.CENTER
            weekdays.addView(name, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(weekdays, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        for (week in 0 until WEEKS) {
            val row = LinearLayout(context)
            row.orientation = HORIZONTAL
            for (day in 0 until DAYS) {
                val cell = cells[week * DAYS + day]
                cell.setOnClickListener { cell.date?.let { date -> onDateClickListener?.invoke(date) } }
                row.addView(cell, LayoutParams(0, dp(48), 1f))
            }
            addView(row, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        showMonthOf(CalendarDate(Date()))
    }

    /**
     * Shows the month of [initialDate]; paging stays between [minDate] and [maxDate] (unbounded when
     * null). [selectedDates] are highlighted. Year buttons are shown when [showYearSelectionView].
     */
    fun setupCalendar(
        initialDate: CalendarDate = CalendarDate(Date()),
        minDate: CalendarDate? = null,
        maxDate: CalendarDate? = null,
        selectionMode: SelectionMode = SelectionMode.NON,
        selectedDates: List<CalendarDate> = emptyList(),
        firstDayOfWeek: Int? = null,
        showYearSelectionView: Boolean = true
    ) {
        this.minDate = minDate
        this.maxDate = maxDate
        this.selectedDates = selectedDates.toList()
        this.firstDayOfWeek = firstDayOfWeek ?: Calendar.getInstance().firstDayOfWeek
        val yearButtons = if (showYearSelectionView) View.VISIBLE else View.GONE
        previousYear.visibility = yearButtons
        nextYear.visibility = yearButtons
        showMonthOf(initialDate)
    }

    /** The indicators placed on [date]. */
    fun getDateIndicators(date: CalendarDate): List<DateIndicator> = indicators.filter { it.date == date }

    /** Replaces all indicators. */
    fun setDatesIndicators(indicators: List<DateIndicator>) {
        this.indicators = indicators.toList()
        render()
    }

    private fun showMonthOf(date: CalendarDate) {
        shownMonth.clear()
        shownMonth.set(date.year, date.month, 1)
        render()
    }

    private fun movePage(months: Int) {
        val target = shownMonth.clone() as Calendar
        target.add(Calendar.MONTH, months)
        if (!monthInRange(target)) {
            return
        }
        shownMonth.time = target.time
        render()
    }

    /** Whether any day of the month of [month] lies between the min and max dates. */
    private fun monthInRange(month: Calendar): Boolean {
        val monthKey = month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH)
        val min = minDate
        val max = maxDate
        return (min == null || monthKey >= min.year * 12 + min.month) &&
            (max == null || monthKey <= max.year * 12 + max.month)
    }

    private fun dayInRange(date: CalendarDate): Boolean {
        val min = minDate
        val max = maxDate
        return (min == null || date.dayKey >= min.dayKey) && (max == null || date.dayKey <= max.dayKey)
    }

    private fun render() {
        title.text = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shownMonth.time)

        val weekday = Calendar.getInstance()
        weekday.set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
        val weekdayFormat = SimpleDateFormat("EEE", Locale.getDefault())
        for (name in weekdayNames) {
            name.text = weekdayFormat.format(weekday.time)
            weekday.add(Calendar.DAY_OF_MONTH, 1)
        }

        for (months in intArrayOf(-12, -1, 1, 12)) {
            val target = shownMonth.clone() as Calendar
            target.add(Calendar.MONTH, months)
            val button = when (months) {
                -12 -> previousYear
                -1 -> previousMonth
                1 -> nextMonth
                else -> nextYear
            }
            button.isEnabled = monthInRange(target)
            button.alpha = if (button.isEnabled) 1f else 0.3f
        }

        val offset = (shownMonth.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + DAYS) % DAYS
        val daysInMonth = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
        val day = shownMonth.clone() as Calendar
        for ((index, cell) in cells.withIndex()) {
            val dayOfMonth = index - offset + 1
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                cell.show(0, null, emptyList(), false)
                continue
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val date = CalendarDate(day.time)
            cell.show(
                dayOfMonth,
                if (dayInRange(date)) date else null,
                getDateIndicators(date).map { it.color },
                date in selectedDates
            )
        }
    }

    private fun headerButton(label: String, description: String): TextView {
        val button = TextView(context)
        button.text = label
        button.contentDescription = description
        button.gravity = Gravity.CENTER
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        return button
    }

    private fun dp(value: Int): Int = Math.round(value * resources.displayMetrics.density)

    /** One day of the grid: its number, and below it a dot per indicator colour. */
    private inner class DayCell(context: Context) : View(context) {

        /** The day, or null for a blank cell or a day outside the min/max range. */
        var date: CalendarDate? = null
            private set
        private var dayNumber = 0
        private var colors: List<Int> = emptyList()
        private var highlighted = false

        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        }
        private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFBBDEFB.toInt() }

        /** Day number 0 leaves the cell blank. */
        fun show(dayNumber: Int, date: CalendarDate?, colors: List<Int>, highlighted: Boolean) {
            this.date = date
            this.dayNumber = dayNumber
            this.colors = colors
            this.highlighted = highlighted
            contentDescription = date?.toString()
            isClickable = date != null
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (dayNumber == 0) return
            val centerX = width / 2f
            val textY = height * 0.5f
            if (highlighted) {
                canvas.drawCircle(centerX, textY - textPaint.textSize / 3f, height * 0.35f, highlightPaint)
            }
            textPaint.color = if (date != null) 0xFF212121.toInt() else 0xFFBDBDBD.toInt()
            canvas.drawText(dayNumber.toString(), centerX, textY, textPaint)
            val radius = dp(3).toFloat()
            val shown = colors.take(MAX_DOTS)
            var x = centerX - (shown.size - 1) * radius * 1.5f
            for (color in shown) {
                dotPaint.color = color
                canvas.drawCircle(x, height * 0.78f, radius, dotPaint)
                x += radius * 3f
            }
        }
    }

    private companion object {
        const val WEEKS = 6
        const val DAYS = 7
        const val MAX_DOTS = 4
    }
}
