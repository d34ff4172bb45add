/*
 * Shows week tests in a RecyclerView, with a single placeholder row when there are none. addItems
 * replaces the shared weekTests list and refreshes the view. getItemCount and getItemViewType read
 * the same list to choose between period and subject rows or the empty-view row. onBindViewHolder
 * hands each position to the holder's own onBind.
 */
package com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestPages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.weektest.WeekTest
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class WeekTestViewAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1

    val weekTests = ArrayList<WeekTest>()
    /**
     * Type 1 inflates row_homework_tt into a ViewHolder; type 0 and any other value inflate
     * item_empty_view into an EmptyViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_NORMAL -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.row_homework_tt, parent, false)
                ViewHolder(
                    view
                )

            }
            VIEW_TYPE_EMPTY -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)

            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    // One empty-view row is shown when there are no tests
    override fun getItemCount(): Int {
        return if (weekTests.size>0) weekTests.size else 1
    }

    /**
     * The type depends only on whether the list is empty, not on position: with 3 tests, positions
     * 0 to 2 are all normal, and with none the single position 0 is the empty row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (weekTests.isNotEmpty())
            VIEW_TYPE_NORMAL
        else
            VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }



    /**
     * Clearing first makes repeated calls replace the list rather than append to it, and
     * notifyDataSetChanged redraws every row, including the switch away from the empty row.
     */
    fun addItems(list: ArrayList<WeekTest>) {
        weekTests.clear()
        weekTests.addAll(list)
        notifyDataSetChanged()

    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val period = itemView.findViewById<TextView>(R.id.home_work_period)
        val subject = itemView.findViewById<TextView>(R.id.home_work__subject)

        override fun clear() {
        }

        /**
         * Reads the test at this adapter position from the outer weekTests list; any exception in
         * the lookup or assignment is caught and the views are left unchanged.
         */
        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val weekTest =
                    weekTests[position]
                period.text= weekTest.period
                subject.text = weekTest.subject

            } catch (c: Exception) {
            }
        }

    }
}
