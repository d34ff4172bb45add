/*
 * Backs a tabbed pager with one page per inner list, handing each page fragment its list of
 * HomeWorkTT entries and titling pages by weekday. addItems swaps in a fresh set and tells the
 * pager to rebuild, so the page count follows the last set given.
 */
package com.rentatec.chinmayathaliparamba.ui.homeworktimetable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.rentatec.chinmayathaliparamba.data.model.homeworktimetable.HomeWorkTT
import com.rentatec.chinmayathaliparamba.ui.homeworktimetable.hwpages.HomeWorkTTViewFragment

class HomeWorkTTAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private var homeWorks = arrayListOf<ArrayList<HomeWorkTT>>()

    /**
     * Position 0 is titled Monday and 5 is titled Saturday.
     */
    private val title = arrayOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

    override fun getItem(position: Int): Fragment {
        return HomeWorkTTViewFragment.newInstance(homeWorks[position])
    }

    override fun getCount(): Int {
        return homeWorks.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return title[position]
    }

    fun addItems(tables: ArrayList<ArrayList<HomeWorkTT>>) {
        homeWorks.clear()
        homeWorks.addAll(tables)

        notifyDataSetChanged()
    }
}
