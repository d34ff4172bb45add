/*
 * Shows a calendar from 2000 to 2050 with colour-coded markers for events, using an injected
 * presenter. setUp configures the calendar view, asks the presenter for events and installs a date
 * tap handler. addItems turns each event's hyphenated date and subject into a
 * CalendarDateIndicator, cycling through six colours, and passes the accumulated list to the view.
 * Tapping a marked date opens a dialog listing its indicators. The progress callbacks show or hide
 * the progress bar, and errors are passed to showErrorToast.
 */
package com.rentatec.chinmayathaliparamba.ui.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.showErrorToast

import java.util.Calendar

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import ru.cleverpumpkin.calendar.CalendarDate
import ru.cleverpumpkin.calendar.CalendarView
import ru.cleverpumpkin.calendar.utils.getColorInt

private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"

class CalenderFragment: BasePresenterFragment<CalenderContract.Presenter>(),CalenderContract.View {

   /**
    * Koin supplies the presenter and passes this fragment as the injection parameter.
    */
   override val presenter: CalenderContract.Presenter by inject { parametersOf(this) }

    /**
     * Created in setUp and reused by addItems to build each event's date.
     */
    private lateinit var calendar: Calendar

    /**
     * Never cleared, so it grows across addItems calls, and the whole list is handed to the
     * calendar view each time.
     */
    private val indicators = mutableListOf<CalendarView.DateIndicator>()

    /**
     * Six colour resources, handed out to events in turn by addItems.
     */
    val color=arrayOf(R.color.event_1_color,
         R.color.event_2_color,
         R.color.event_3_color,
         R.color.event_4_color,
         R.color.event_5_color,
         R.color.event_6_color)



    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calender, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUp()

        // On a fresh start with no saved state, setupCalendar runs a second time with only the
        // selection mode. After a restore, this extra call is skipped.
        if (savedInstanceState == null) {
            this.view?.findViewById<CalendarView>(R.id.calendar_view)?.setupCalendar(
                    selectionMode = CalendarView.SelectionMode.NON
            )
        }
    }

    override fun setUp(){
        activity?.title=getString(R.string.calendar)
        calendar= Calendar.getInstance()
        // Calendar months are zero-based, so (2000, 0, 1) is 1 January 2000 and (2050, 11, 1) is 1
        // December 2050. The initial date and the minimum date are the same day.
        calendar.set(2000, 0, 1)
        val startDate: CalendarDate = CalendarDate(calendar.time)
        calendar.set(2000, 0, 1)
        val minDate: CalendarDate = CalendarDate(calendar.time)
        calendar.set(2050, 11, 1)
        val maxDate: CalendarDate = CalendarDate(calendar.time)
        // An empty list goes in as selectedDates, so no date starts selected.
        val disabledDays = mutableListOf<CalendarDate>()

        view!!.findViewById<CalendarView>(R.id.calendar_view).setupCalendar(
                initialDate = startDate,
                minDate = minDate,
                maxDate = maxDate,
                selectionMode = CalendarView.SelectionMode.NON,
                selectedDates = disabledDays,
                firstDayOfWeek = Calendar.SUNDAY,
                showYearSelectionView = true
        )

        // Events are requested only after the calendar view has been configured.
        presenter.getEvents()

        // Tapping a date opens a dialog titled with that date, listing its event indicators. Dates
        // with no CalendarDateIndicator open nothing.
        view?.findViewById<CalendarView>(R.id.calendar_view)?.onDateClickListener = { date: CalendarDate ->
            view?.findViewById<CalendarView>(R.id.calendar_view)?.let { calendarView ->
                val indicatorsList = calendarView.getDateIndicators(date)

                // filterIsInstance keeps only this fragment's indicator type, which carries
                // eventName.
                val indicators = indicatorsList.filterIsInstance<CalendarDateIndicator>().toTypedArray()

                if (indicators.isNotEmpty()) {
                    AlertDialog.Builder(requireContext())
                            .setTitle(date.toString())
                            .setAdapter(
                                    DateIndicatorsDialogAdapter(requireContext(), indicators),
                                    null
                            )
                            .create()
                            .show()
                }
            }
        }


    }

    /**
     * Date indicator that also keeps the event's subject as eventName; addItems fills it from each
     * event.
     */
    class CalendarDateIndicator(
            override val date: CalendarDate,
            override val color: Int,
            val eventName:String
    ) : CalendarView.DateIndicator

    /**
     * Expects each date as day-month-year split by hyphens and trims each part. For example,
     * "05-03-2021" gives set(2021, 2, 5), which is 5 March 2021 once the month is made zero-based.
     */
    override fun addItems(list: ArrayList<com.rentatec.chinmayathaliparamba.data.model.calendar.Calendar>) {
        try{
            // Index into color, kept within 0..5. Events one to six get colours 0 to 5, and the
            // seventh starts again at 0.
            var i=0
            loop@for (value in list){
                val date=value.date.split("-")
                calendar.set(date[2].trim().toInt(), date[1].trim().toInt()-1, date[0].trim().toInt())

                indicators.add(
                        CalendarDateIndicator(
                                CalendarDate(calendar.time),
                                requireContext().getColorInt(color[i]),
                                value.subject
                        )
                )
                // cycle through the six event colours
                if (i==5) {
                    i=0
                    continue@loop
                }
                i++
            }
        }catch (e:Exception){
            // Any parse or lookup failure ends the loop and shows the error. Indicators added
            // before the failure are still pushed to the view below.
            showServerErrorResponse("Server Error!!!")
        }
        // Sends the full accumulated list, including indicators from earlier calls.
        view?.findViewById<CalendarView>(R.id.calendar_view)?.setDatesIndicators(indicators)
    }

    override fun hideProgress() {
        // The null-checked lookup makes these calls do nothing once the fragment has no view.
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility=View.GONE
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility=View.VISIBLE
    }

    override fun showServerErrorResponse(message: String) {
        // showErrorToast receives the calendar view. If the fragment has no view, the message is
        // dropped.
        view?.findViewById<CalendarView>(R.id.calendar_view)?.let { view ->
            showErrorToast(view, message)
        }
    }


















}
