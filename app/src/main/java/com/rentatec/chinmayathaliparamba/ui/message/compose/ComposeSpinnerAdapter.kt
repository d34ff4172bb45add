/*
 * Backs a spinner of teacher names with its own list of ComposeSpinner items, which addItems
 * replaces as a whole. getView inflates review_spinner only when no recycled row is offered, and
 * keeps the TextView lookup in a ViewHolder stored in the row's tag.
 */
package com.rentatec.chinmayathaliparamba.ui.message.compose

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.message.ComposeSpinner

class ComposeSpinnerAdapter (private var activity: AppCompatActivity) : BaseAdapter() {
    /**
     * Starts empty, so getCount is 0 until addItems is called.
     */
    private var items = ArrayList<ComposeSpinner>()

    private class ViewHolder(row: View?) {
        var teachName: TextView? = null
        init {
            this.teachName = row?.findViewById(R.id.teach_name)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View?
        val viewHolder: ViewHolder
        // A recycled row reuses the holder in its tag, so findViewById runs once per inflated row.
        if (convertView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.review_spinner, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }

        val spinner = items[position]
        viewHolder.teachName?.text = spinner.teacher
        return view!!
    }

    override fun getItem(position: Int): ComposeSpinner {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Copies the elements rather than keeping the caller's list, then tells the spinner to redraw.
     */
    fun addItems(list: ArrayList<ComposeSpinner>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The position doubles as the id, so ids are stable only while the list is unchanged.
     */
    override fun getItemId(i: Int): Long {
       return i.toLong()
    }
}
