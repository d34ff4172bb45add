/*
 * Shows a list of TimeTable rows in a RecyclerView, or a single empty-view row when there is no
 * data. addItems replaces the whole list and redraws it. getItemCount and getItemViewType both
 * depend on whether that list is empty, so with no data the count is 1 and that one position gets
 * the empty type. The inner ViewHolder reads back through getTimeTables by position to fill its
 * four text fields.
 */
package com.rentatec.chinmayathaliparamba.ui.timetable.pages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTable
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class TimeTableViewAdapter:RecyclerView.Adapter<BaseViewHolder>() {
    private val timeTables : ArrayList<TimeTable> = arrayListOf()
    private val VIEW_TYPE_NORMAL =1
    private var VIEW_TYPE_EMPTY=0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than the normal one, including unexpected values, gets the empty
        // holder.
        return when{
            viewType==VIEW_TYPE_NORMAL->{
                ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_timetable, parent, false))
            }
            viewType==VIEW_TYPE_EMPTY->{
                EmptyViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty_view, parent, false))
            }
            else->{
                EmptyViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty_view, parent, false))
            }
        }
    }

    fun getTimeTables(): ArrayList<TimeTable> {
        return timeTables
    }

    override fun getItemCount(): Int {
        // For example, 0 timetables gives a count of 1 for the empty row, while 3 timetables give
        // 3.
        return if (timeTables.size >0) timeTables.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (timeTables.isNotEmpty())
            VIEW_TYPE_NORMAL
        else
            VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter until addItems is called again.
     */
    fun addItems(list:ArrayList<TimeTable>){
        timeTables.clear()
        timeTables.addAll(list)
        notifyDataSetChanged()

    }
    inner class ViewHolder(itemView:View):BaseViewHolder(itemView){
         val period: TextView =itemView.findViewById(R.id.timetable_period)
         val subject: TextView =itemView.findViewById(R.id.timetable_subject)
         val teacher: TextView =itemView.findViewById(R.id.timetable_teacher_name)
         val time:TextView =itemView.findViewById(R.id.timetable_time)
        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                // Reads from the adapter's shared list by position; an exception such as an
                // out-of-range index stops filling the row and is swallowed.
                val timeTable = getTimeTables()[position]
                period.text = timeTable.period
                subject.text = timeTable.subject
                teacher.text = timeTable.teacher
                time.text = timeTable.timeperiod
            }catch (e:Exception){}
        }

        override fun clear() {}
    }

}
