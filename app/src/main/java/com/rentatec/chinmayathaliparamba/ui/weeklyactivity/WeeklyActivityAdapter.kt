/*
 * Displays weekly activities in a RecyclerView, falling back to a single empty-view row when there
 * is nothing to show. addItems replaces the list, loads the heading colours from resources and
 * refreshes everything; the inner ViewHolder then reads the adapter's list and colours by
 * position. Normal rows exist only after addItems has run, so the lateinit colour array is
 * assigned before any row reads it.
 */
package com.rentatec.chinmayathaliparamba.ui.weeklyactivity

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.weeklyactivity.WeeklyActivity
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class WeeklyActivityAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1
    var context: Context? = null
    lateinit var color: Array<String>
    /**
     * Backing list owned by the adapter; addItems copies the caller's items into it rather than
     * keeping the caller's list.
     */
    val weekActivitys = arrayListOf<WeeklyActivity>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_NORMAL -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.row_weekly_activity,
                        parent, false
                    )
                )
            }
            VIEW_TYPE_EMPTY -> {
                EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false))
            }
            else -> {
                // Any unknown view type also falls back to the empty row.
                EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false))
            }
        }
    }

    /**
     * An empty list still reports one item so that the empty row appears: zero activities give a
     * count of 1, three give 3.
     */
    override fun getItemCount(): Int = if (weekActivitys.size>0)weekActivitys.size else 1

    /**
     * The type depends only on whether the list is empty, never on position, so every row shares
     * one type.
     */
    override fun getItemViewType(position: Int): Int = when{
        weekActivitys.isNotEmpty() -> {
            VIEW_TYPE_NORMAL
        }
        else -> {
            VIEW_TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {holder.onBind(position)}

    fun addItems(context: Context,list: ArrayList<WeeklyActivity>) {
         // With four colours, rows 0 to 3 take them in order and row 4 takes the first one again.
         color = context.resources.getStringArray(R.array.heading_color)
            this.context=context
        weekActivitys.clear()
        weekActivitys.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Inner so that it can read the adapter's list and colour array directly.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val concept = itemView.findViewById<TextView>(R.id.concept)
        val task = itemView.findViewById<TextView>(R.id.task)
        val issuedBy = itemView.findViewById<TextView>(R.id.activity_issue_by)
        val issuedOn = itemView.findViewById<TextView>(R.id.activity_issue_on)
        val date = itemView.findViewById<TextView>(R.id.activity_date)

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val data = weekActivitys[position]
                // Heading colours cycle by position, so a row keeps its colour when bound again
                concept.setBackgroundColor(Color.parseColor(color[position % color.size]))
                concept.text = data.concept_presented
                task.text = data.suggested_home_task
                issuedBy.text = data.issuedby
                issuedOn.text = data.issuedon
                date.text = data.todate
            } catch (e: Exception) {}
        }

        override fun clear() {}
    }

}
