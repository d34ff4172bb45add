/*
 * Shows notices in a RecyclerView, or a single empty-view row when there are none. addItems
 * replaces the whole list, loads the heading colours from resources, keeps the context and then
 * requests a full rebind. getItemCount and getItemViewType both depend only on whether the list is
 * empty, so they always agree on which kind of row exists. Each normal row's ViewHolder reads
 * straight from the adapter's list and colour array, and the colour array is only filled by
 * addItems.
 */
package com.rentatec.chinmayathaliparamba.ui.notice

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.notice.Notice
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

import java.util.ArrayList

class NoticeAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    val notices = ArrayList<Notice>()
    private var VIEW_TYPE_EMPTY = 0

    private val VIEW_TYPE_NORMAL = 1
    var context: Context?=null

    /**
     * Set only in addItems. ViewHolder.onBind reads it by position, so it must hold at least one
     * entry.
     */
    lateinit var color:Array<String>

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than the two known ones falls back to the empty-view layout.
        return when {
            viewType == VIEW_TYPE_NORMAL -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_notice, parent, false))
            viewType == VIEW_TYPE_EMPTY -> EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false))
            else -> EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type. With notices, all rows are normal; with none, the
        // only row, position 0, is the empty view.
        return if (notices.isNotEmpty()) VIEW_TYPE_NORMAL else VIEW_TYPE_EMPTY
    }

    override fun getItemCount(): Int {
        // One row for the empty view when there are no notices
        return if (notices.size > 0){
            notices.size
        }
        else
            1
    }

    /**
     * Clears the list before adding, so each call replaces the notices rather than appending. For
     * example, three notices give three normal rows, and an empty list gives one empty-view row.
     */
    fun addItems(context:Context,list: ArrayList<Notice>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context=context
        this.notices.clear()
        this.notices.addAll(list)
        notifyDataSetChanged()
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val heading = itemView.findViewById<TextView>(R.id.notice_heading)
        private val content = itemView.findViewById<TextView>(R.id.notice_content)
        private val date = itemView.findViewById<TextView>(R.id.notice_date)

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val notice = notices[position]
                // With four colour strings, position 5 takes color[1]. An entry that
                // Color.parseColor rejects throws here, and the catch then leaves content and date
                // unset.
                heading.text=notice.heading
                // Heading colours cycle by position, so a row keeps its colour when bound again
                heading.setBackgroundColor(Color.parseColor(color[position % color.size]))
                content.text =notice.content
                date.text =notice.created_time
            }catch (e:Exception){
                // Binding errors leave the row as it is
            }
        }

        override fun clear() {

        }
    }
}
