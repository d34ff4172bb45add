/*
 * Supplies a ViewPager with one page per day of timetable entries, building a fresh
 * TimeTableViewFragment for each position. The owning fragment feeds it the whole week through
 * addItems, which replaces the list, refreshes the pager and then asks the registered listener to
 * jump to today's page.
 */
package com.rentatec.chinmayathaliparamba.ui.timetable

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTable
import com.rentatec.chinmayathaliparamba.ui.timetable.pages.TimeTableViewFragment

class TimeTableAdapter (fm: FragmentManager) : FragmentStatePagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Indexed by page position, so the pages must arrive Monday first and number no more than six.
     */
    private val title = arrayOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

    private val timeTables = ArrayList<ArrayList<TimeTable>>()

    private var listener : TimetableListener ?= null

    override fun getItem(position: Int): Fragment {
        return TimeTableViewFragment.newInstance(timeTables[position])
    }

    override fun getCount(): Int {
        return timeTables.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return title[position]
    }

    fun addItems(tables : ArrayList<ArrayList<TimeTable>>){
        timeTables.clear()
        timeTables.addAll(tables)
        notifyDataSetChanged()
        listener?.setCurrentPage()
    }

    fun setCallBack(fragment: TimeTableFragment) {
        this.listener = fragment
    }

    // Pages are never removed once created
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

}
