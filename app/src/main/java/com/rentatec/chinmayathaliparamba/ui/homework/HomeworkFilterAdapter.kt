/*
 * Supplies homework entries to an adapter-backed list view, showing only each entry's subject in a
 * layout_fill_list row. addItems replaces the whole content and clearItems empties it, and both
 * notify observers so the view redraws. getData returns the typed HomeWork at a position, while
 * getItem returns it as Any. Rows are recycled through convertView, with a ViewHolder stored in
 * the row's tag.
 */
package com.rentatec.chinmayathaliparamba.ui.homework

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.homework.HomeWork

class HomeworkFilterAdapter(private val activity: AppCompatActivity) : BaseAdapter() {

    private val items = ArrayList<HomeWork>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row: View?
        val holder: ViewHolder
        // With no recycled row, a new row is inflated and its holder is stored in the tag, so
        // later reuse skips findViewById.
        if (convertView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with a null root means layout params from the XML root are not applied to
            // the row.
            row = inflater.inflate(R.layout.layout_fill_list, null)
            holder = ViewHolder(row)
            row.tag = holder
        } else {
            row = convertView
            // A recycled row always carries the holder set when it was first inflated.
            holder = convertView.tag as ViewHolder
        }
        val work = items[position]
        holder.fillName?.text = work.subject
        return row!!
    }

    fun addItems(list: ArrayList<HomeWork>) {
        items.apply {
            // Clearing before addAll makes the call replace the content rather than append to it.
            clear()
            addAll(list)
        }
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun getData(position: Int): HomeWork {
        return items[position]
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Item IDs are just positions, so an ID changes whenever the list is replaced.
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    private class ViewHolder(row: View?) {
        var fillName: TextView? = null

        init {
            this.fillName = row?.findViewById<TextView>(R.id.fill_name)
        }
    }
}
