/*
 * Shows remarks in a RecyclerView, or a single placeholder row when there are none. addItems
 * replaces the whole list, loads the heading colours from resources and redraws every row.
 * getItemCount and getItemViewType both read the same list, so they always agree: an empty list
 * gives one row of the empty type. The inner ViewHolder binds a row from the adapter's remarks and
 * color fields. addItems must run before any normal row binds, because onBind reads the lateinit
 * color array.
 */
package com.rentatec.chinmayathaliparamba.ui.remark

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.remark.Remark
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class RemarkAdapter: RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Filled by addItems from a string array resource; each entry is parsed with Color.parseColor
     * when a row binds.
     */
    lateinit var color:Array<String>
    var context:Context? = null

    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1

    val remarks = ArrayList<Remark>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        // Any unknown view type falls back to the empty layout, the same as VIEW_TYPE_EMPTY.
        return when {
            viewType == VIEW_TYPE_NORMAL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_remark, parent, false)
                ViewHolder(view)
            }
            viewType == VIEW_TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * Reports one row when the list is empty so the placeholder can show; for example, 0 remarks
     * gives 1 and 3 remarks gives 3.
     */
    override fun getItemCount(): Int {
        return if (remarks.size > 0) {
            remarks.size
        } else {
            1
        }
    }
    /**
     * The type depends only on whether the list is empty, never on position, so the lone
     * placeholder row and all data rows each share one type.
     */
    override fun getItemViewType(position: Int): Int {
        return if(!remarks.isEmpty()) VIEW_TYPE_NORMAL
        else VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    fun addItems(context: Context, list: ArrayList<Remark>){
        color= context.resources.getStringArray(R.array.heading_color)
        this.context=context
        // Clearing before adding replaces the list instead of appending, so a repeated fetch does
        // not duplicate rows.
        remarks.clear()
        remarks.addAll(list)
        notifyDataSetChanged()
    }



    inner class ViewHolder(itemView: View): BaseViewHolder(itemView) {
        val teacher: TextView = itemView.findViewById(R.id.remark_teacher)
        val remarkText: TextView = itemView.findViewById(R.id.remark_text)

        override fun onBind(position: Int) {

            super.onBind(position)
            try {

                val remark = remarks[position]
                teacher.text = remark.teacher
                // Heading colours cycle by position, so a row keeps its colour when bound again
                teacher.setBackgroundColor(Color.parseColor(color[position % color.size]))
                remarkText.text = remark.remark

            } catch (e: Exception) {

            }
        }


        override fun clear() {

        }
    }


}
