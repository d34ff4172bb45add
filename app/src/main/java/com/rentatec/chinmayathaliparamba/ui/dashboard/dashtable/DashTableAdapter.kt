/*
 * Feeds a pager with one DashTableFragment for each inner list of timetable entries and labels
 * each page from a fixed six-letter title array. addItems replaces the whole data set, tells the
 * pager to refresh, and then asks the registered listener to set the current page. That listener
 * callback only happens if setCallBack was called first.
 */
package com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTable
import com.rentatec.chinmayathaliparamba.ui.dashboard.DashBoardFragment
import com.rentatec.chinmayathaliparamba.ui.timetable.TimetableListener

class DashTableAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val title = arrayOf("M", "T", "W", "T", "F", "S")
    private var listener: TimetableListener? = null
    private val timeTables = arrayListOf<ArrayList<TimeTable>>()

    override fun getItem(position: Int): Fragment {
        return DashTableFragment.newInstance(timeTables[position])
    }

    override fun getCount(): Int {
        return timeTables.size
    }

    /**
     * Titles exist only for positions 0 to 5, so addItems should receive at most six lists;
     * position 6 would index past the array.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return title[position]
    }

    // Pages are intentionally never destroyed.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    fun addItems(tables: ArrayList<ArrayList<TimeTable>>) {
        timeTables.clear()
        timeTables.addAll(tables)
        notifyDataSetChanged()
        // This runs after notifyDataSetChanged, so the pager already reports the new count when
        // the page is chosen.
        listener?.setCurrentPage()
    }

    fun setCallBack(fragment: DashBoardFragment) {
        this.listener = fragment
    }
}
