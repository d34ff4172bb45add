/*
 * Shows a list of leave records in a RecyclerView, and a single empty-view row when there are
 * none. addItems replaces the whole list and asks for a full rebind. getItemCount and
 * getItemViewType both read the same leaves list, so they switch between normal rows and the one
 * empty row together. Each row holder reads its leave from the adapter's list by position when it
 * is bound.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.leave

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.leave.Leave
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class LeaveAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private val VIEW_TYPE_NORMAL = 1
    /**
     * Returned as the view type whenever the list is empty.
     */
    private var VIEW_TYPE_EMPTY = 0
    val leaves = ArrayList<Leave>()
    lateinit var color: Array<String>
    var count: Int = 0
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        when {
            // Normal rows inflate row_leave; any other view type falls through to the empty layout
            // below.
            viewType == VIEW_TYPE_NORMAL -> viewHolder =
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_leave, parent, false)
                )
            viewType == VIEW_TYPE_EMPTY -> viewHolder =
                EmptyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_empty_view, parent, false)
                )
            else -> viewHolder =
                EmptyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_empty_view, parent, false)
                )
        }
        return viewHolder
    }

    // One empty-view row is shown when there are no leaves
    override fun getItemCount(): Int {
        // For example, 3 leaves give 3 rows, and 0 leaves give the single empty row.
        return if (leaves.size > 0) {
            leaves.size
        } else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, not on the position, so every row on
        // screen shares one type.
        return if (!leaves.isEmpty()) {
            VIEW_TYPE_NORMAL
        } else VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Binding is handed to the holder, which reads its own data by position.
        holder.onBind(position)
    }

    fun addItems(context: Context, list: ArrayList<Leave>) {
        // Loads the heading_color string array and keeps the context before the list is replaced.
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        // Clearing first makes each call replace the list instead of appending to it.
        this.leaves.clear()
        this.leaves.addAll(list)
        // A full refresh is needed because the row count can jump from the one empty row to N
        // leaves.
        notifyDataSetChanged()
    }

    /**
     * An inner class, so onBind can read the adapter's leaves list directly.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val reason: TextView = itemView.findViewById(R.id.leave_reason)
        val from: TextView = itemView.findViewById(R.id.leave_from)
        val to: TextView = itemView.findViewById(R.id.leave_to)
        val status: TextView = itemView.findViewById(R.id.leave_status)


        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                // The position indexes leaves directly, which works because normal holders are
                // only created while the list is non-empty.
                val leave = leaves[position]
                reason.text = leave.reson
                from.text = leave.from
                to.text = leave.to
                status.text = leave.status
            }catch (e: Exception){}
        }

        /**
         * No per-row state is held, so there is nothing to reset.
         */
        override fun clear() {

        }

    }
}
