/*
 * Backs the subject-filter spinner with a list of Assignment objects and shows each entry's
 * subject as its row text. addItems replaces the whole list and clearItems empties it, and both
 * then call notifyDataSetChanged so the spinner redraws.
 */
package com.rentatec.chinmayathaliparamba.ui.assignment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.assignment.Assignment

class AssignmentFilterAdapter(private val activity: AppCompatActivity) : BaseAdapter() {

    private var items: ArrayList<Assignment> = ArrayList()

    /**
     * Caches the row's fill_name TextView so that recycled rows skip the lookup; it stays null if
     * the row lacks that id.
     */
    private class ViewHolder(row: View?) {
        var fillName: TextView? = null

        init {
            this.fillName = row?.findViewById<TextView>(R.id.fill_name)
        }
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder
        // When there is no row to recycle, a new one is inflated and its holder is stored in the
        // tag; a recycled row is then expected to carry that holder.
        if (convertView == null) {
            val inflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.layout_fill_list, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        val data = items[i]
        viewHolder.fillName?.text = data.subject


        return view
    }

    override fun getItem(i: Int): Any {
        return items[i]
    }

    /**
     * The position doubles as the ID, so IDs shift whenever the list changes.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Copies newList's elements into the adapter's own list, so later edits to newList don't
     * change what is shown.
     */
    fun addItems(newList: ArrayList<Assignment>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun getData(position: Int): Assignment {
        return items[position]
    }
}
