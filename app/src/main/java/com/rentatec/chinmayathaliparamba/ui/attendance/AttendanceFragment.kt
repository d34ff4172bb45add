/*
 * Shows attendance one month at a time on a calendar. setUp asks the injected presenter for the
 * current month, and the page listeners ask again for the month then shown. The presenter answers
 * through addItems, which turns each record's date and status letter into a day icon, and through
 * the progress and error callbacks.
 */
package com.rentatec.chinmayathaliparamba.ui.attendance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.EventDay
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.attendance.Attendance
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.showErrorToast
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.util.Calendar

class AttendanceFragment : BasePresenterFragment<AttendanceContract.Presenter>(), AttendanceContract.View {
    /**
     * Koin builds the presenter with this fragment as its view, so its callbacks come back here.
     */
    override val presenter: AttendanceContract.Presenter by inject { parametersOf(this) }
    private lateinit var calendar: Calendar
    /**
     * Filled by addItems and never cleared, so the calendar receives the days of every month
     * loaded so far.
     */
    var eventList = ArrayList<EventDay>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_attendance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        (activity)?.title = getString(R.string.attendance)
        calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so 1 is added: March reads as 2 and is sent as "3".
        presenter.getAttendance("${calendar.get(Calendar.MONTH) + 1}", "${calendar.get(Calendar.YEAR)}")
        // Each page turn requests the month and year of the calendar's current page, again
        // shifting the month by 1.
        view?.findViewById<CalendarView>(R.id.attendance_view)?.setOnForwardPageChangeListener {
            presenter.getAttendance(
                "${view?.findViewById<CalendarView>(R.id.attendance_view)?.currentPageDate?.get(Calendar.MONTH)
                    ?.plus(1)}",
                "${view?.findViewById<CalendarView>(R.id.attendance_view)?.currentPageDate?.get(Calendar.YEAR)}"
            )

        }

        view?.findViewById<CalendarView>(R.id.attendance_view)?.setOnPreviousPageChangeListener {
            presenter.getAttendance(
                "${view?.findViewById<CalendarView>(R.id.attendance_view)?.currentPageDate?.get(
                    Calendar.MONTH
                )?.plus(1)}",
                "${view?.findViewById<CalendarView>(R.id.attendance_view)?.currentPageDate?.get(Calendar.YEAR)}"
            )
        }
    }

    override fun addItems(list: ArrayList<Attendance>) {
        try {
            for (item in list) {
                calendar = Calendar.getInstance()
                // Expects the date as year-month-day separated by hyphens; a month part of 3
                // becomes Calendar month 2.
                val date: List<String> = item.date.split("-")
                calendar.set(date[0].trim().toInt(), date[1].trim().toInt().minus(1), date[2].trim().toInt())


                // P, A and L pick the present, absent and leave icons; any other status gets the
                // arrow icon.
                val drawable: Int = when (item.attendance) {
                    "P" -> {
                        R.drawable.ic_present
                    }
                    "A" -> {
                        R.drawable.ic_absent
                    }
                    "L" -> {
                        R.drawable.ic_leave
                    }
                    else -> {
                        R.drawable.ic_keyboard_arrow_right_24dp
                    }
                }
                eventList.add(EventDay(calendar, drawable))
            }
            // Set only after the whole list is parsed; a bad date throws to the catch, skipping
            // setEvents for this batch.
            view?.findViewById<CalendarView>(R.id.attendance_view)?.setEvents(eventList)
        } catch (e: Exception) {
            println("=================================== ${e.message}")
        }
    }

    override fun showServerErrorResponse(message: String) {
        // Skipped silently when the fragment has no view.
        view?.findViewById<CalendarView>(R.id.attendance_view)?.showErrorToast(message)
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
