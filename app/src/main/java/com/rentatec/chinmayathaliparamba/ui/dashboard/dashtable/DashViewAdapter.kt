/*
 * Binds a list of timetable entries to rows showing a period number, subject and teacher. addItems
 * replaces the contents of list and redraws every row. ViewHolder looks up the three text views
 * once per inflated row, so binding only sets text.
 */
package com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTable

class DashViewAdapter() :
    RecyclerView.Adapter<DashViewAdapter.ViewHolder>() {

    /**
     * Changing this list directly, instead of through addItems, sends no change notification to
     * the RecyclerView.
     */
    var list = arrayListOf<TimeTable>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_dash_timetable, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception while binding is caught and ignored, so the row keeps whatever text was
        // already set.
        try {
            // Periods are one-based; position 0 shows "1 ) ".
            holder.period.text = "${position + 1} ) "
            holder.subject.text = list[position].subject
            holder.teacher.text = list[position].teacher
        } catch (e: Exception) {
        }
    }

    fun addItems(tables: ArrayList<TimeTable>) {
        list.clear()
        list.addAll(tables)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val period = itemView.findViewById(R.id.dash_period) as TextView
        val subject = itemView.findViewById(R.id.dash_sub) as TextView
        val teacher = itemView.findViewById(R.id.dash_teacher) as TextView
    }

}
