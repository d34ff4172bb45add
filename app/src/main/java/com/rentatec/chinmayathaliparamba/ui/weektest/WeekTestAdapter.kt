/*
 * Supplies the week-test view pager with one page per inner list of tests, each shown by a
 * WeekTestViewFragment. The pager has no pages until addItems replaces the whole list and notifies
 * it.
 */
package com.rentatec.chinmayathaliparamba.ui.weektest

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.rentatec.chinmayathaliparamba.data.model.weektest.WeekTest
import com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestPages.WeekTestViewFragment

class WeekTestAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm){

    /**
     * Titles are matched to pages by position, so the first inner list is labelled Monday.
     */
    private val title = arrayOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
    private val weekTests = ArrayList<ArrayList<WeekTest>>()

    override fun getItem(position: Int): Fragment {
        return WeekTestViewFragment.newInstance(weekTests[position])
    }

    override fun getCount(): Int {
        return weekTests.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return title[position]
    }

    /**
     * Clears before adding so a repeated load replaces the pages instead of appending.
     * notifyDataSetChanged makes the pager read getCount again.
     */
    fun addItems(tables: ArrayList<ArrayList<WeekTest>>){
        weekTests.clear()
        weekTests.addAll(tables)
        notifyDataSetChanged()
    }

}
