/*
 * Lists Batch names for an adapter-backed widget, one row per batch inflated from
 * batch_spinner_view. Rows are recycled: a ViewHolder kept in each row's tag holds its TextView,
 * so the lookup runs once per inflated row. addItems replaces the whole list and notifies
 * observers so the widget redraws, and item ids are simply positions.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.Batch

class AcademicSpinnerAdapter (private var activity: AppCompatActivity ) : BaseAdapter(){

    private var items: ArrayList<Batch> = ArrayList()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val view: View
        if (convertView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.batch_spinner_view, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            // A recycled row already carries its holder in the tag, so no inflation or lookup is
            // repeated.
            viewHolder = convertView.tag as ViewHolder
            view = convertView
        }

        val item = items[position]

        viewHolder.batch?.text = item.batch
        return view
    }

    override fun getItem(position: Int): Batch {
        return items[position]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    private class ViewHolder(row: View?) {
        /**
         * Nullable because row may be null; getView then sets the text through a safe call.
         */
        var batch: TextView? =row?.findViewById(R.id.batch_name)

    }

    /**
     * The list is cleared first, so repeated calls replace the contents instead of appending
     * duplicates.
     */
    fun addItems(list: ArrayList<Batch>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
