/*
 * Hosts the weekly timetable as tabbed pages and acts as the view the presenter reports to. Once
 * the view exists, setUp links the tabs to the pager, attaches the adapter, registers itself as
 * the adapter's listener and starts the fetch. Incoming data goes to the adapter, which then calls
 * back setCurrentPage to open today's tab.
 */
package com.rentatec.chinmayathaliparamba.ui.timetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTable
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class TimeTableFragment : BasePresenterFragment<TimeTableContract.Presenter>(), TimeTableContract.View,
    TimetableListener {

    /**
     * Koin builds the presenter with this fragment passed in as its view.
     */
    override val presenter : TimeTableContract.Presenter by inject { parametersOf(this) }

    private lateinit var pagerAdapter: TimeTableAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_time_table, container, false
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title=getString(R.string.timetable)
        setUp()
    }

    override fun setUp() {
        val sliding_tabs = view?.findViewById<TabLayout>(R.id.tabs)
        sliding_tabs?.setupWithViewPager(view?.findViewById(R.id.time_table_pager))

        pagerAdapter = TimeTableAdapter(childFragmentManager)
        val viewPager = view?.findViewById<ViewPager>(R.id.time_table_pager)
        viewPager?.adapter = pagerAdapter
        // Registered before the fetch starts so the adapter can call back once data arrives.
        pagerAdapter.setCallBack(this)
        presenter.getTimetable()
    }

    override fun showPrograss() {
        val progressBar = view?.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.visibility=VISIBLE
    }

    override fun hidePrograss() {
        val progressBar = view?.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.visibility = GONE
    }

    override fun addItems(tables: ArrayList<ArrayList<TimeTable>>) {
        pagerAdapter.addItems(tables)
    }

    override fun showServerErrorResponse(message: String) {
        val viewPager = view?.findViewById<ViewPager>(R.id.time_table_pager)
        // The toast is anchored on the pager and skipped once the view is gone.
        if (viewPager != null) showToast(viewPager, message)
    }

    /**
     * Runs after the adapter's pages are refreshed, so the pager can move to the chosen index.
     */
    override fun setCurrentPage() {
        var index = 0
        // The English locale keeps the abbreviations matching the branches whatever the device
        // language; Sunday yields "Sun", matches nothing and leaves index at 0, so Monday opens.
        when(SimpleDateFormat("EEE", Locale.ENGLISH).format(Calendar.getInstance().time)){
            "Mon" -> index = 0
            "Tue" -> index = 1
            "Wed" -> index = 2
            "Thu" -> index = 3
            "Fri" -> index = 4
            "Sat" -> index = 5
        }
        // Passing true animates the move to the chosen tab.
        view?.findViewById<ViewPager>(R.id.time_table_pager)?.setCurrentItem(index,true)
    }

}
