/*
 * Displays homework timetable rows, each showing a period and a subject, in a RecyclerView, with
 * one placeholder row when there is nothing to show. addItems replaces the shared homeworks list
 * and redraws. getItemCount and getItemViewType both branch on whether that list is empty, so they
 * agree on either one empty row or one normal row per entry. Binding is handed to each holder's
 * onBind, and the inner ViewHolder reads the entry at its position straight from the adapter's
 * list.
 */
package com.rentatec.chinmayathaliparamba.ui.homeworktimetable.hwpages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.homeworktimetable.HomeWorkTT
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class HomeWorkTTViewAdapter :
    RecyclerView.Adapter<BaseViewHolder>() {
    private var VIEW_TYPE_EMPTY: Int = 0
    private val VIEW_TYPE_NORMAL = 1
    /**
     * Read by the inner ViewHolder during binding, so it must hold the current data before rows
     * are bound.
     */
    val homeworks = arrayListOf<HomeWorkTT>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return when {
            viewType == VIEW_TYPE_NORMAL -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.row_homework_tt, parent, false
                    )
                )
            }
            viewType == VIEW_TYPE_EMPTY -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_empty_view,
                        parent, false
                    )
                )
            }
            else -> {
                // Unknown view types also get the empty layout.
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_empty_view,
                        parent, false
                    )
                )
            }
        }
    }

    // One row is kept for the empty view when there is no data
    override fun getItemCount(): Int =
        if (homeworks.size > 0) {
            homeworks.size
        } else {
            1
        }

    /**
     * The position is not consulted: every row gets the same type, so an empty list yields just
     * the single empty row counted above.
     */
    override fun getItemViewType(position: Int): Int {
        return if (homeworks.isNotEmpty()) {
            VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    fun addItems(list: ArrayList<HomeWorkTT>) {
        // Clearing first makes this a full replacement, not an append; notifyDataSetChanged then
        // rebinds every row because no finer change is reported.
        homeworks.clear()
        homeworks.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val period = itemView.findViewById<TextView>(R.id.home_work_period)
        val subject = itemView.findViewById<TextView>(R.id.home_work__subject)

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val homework = homeworks[position]
                period.text = homework.period
                subject.text = homework.subject
            } catch (_: Exception) {
            }
        }

        override fun clear() {}
    }
}
