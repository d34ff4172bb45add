/*
 * Shows Material entries as rows of R.layout.layout_fill_list, each row showing the entry's
 * subject text. Callers load entries with addItems, which swaps the whole list and tells the
 * widget to redraw. They then read a picked row back with getData or getItem, which index the same
 * list that getCount sizes.
 */
package com.rentatec.chinmayathaliparamba.ui.materials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.material.Material

/** Spinner adapter of the material subject filter: one row per entry, showing its subject. */
class MaterialFilterAdapter(private val activity: AppCompatActivity) : BaseAdapter() {
    private val items = ArrayList<Material>()

    /**
     * A new row is inflated only when the widget has none to reuse. Its ViewHolder is kept in the
     * view's tag, so a reused row skips the findViewById lookup.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val view: View
        if (convertView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.layout_fill_list, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            view = convertView
        }
        // fillName is null when the row lacks R.id.fill_name; the safe call then leaves the row
        // blank instead of throwing.
        viewHolder.fillName?.text = items[position].subject
        return view
    }

    private class ViewHolder(row: View?) {
        var fillName: TextView? = row?.findViewById(R.id.fill_name)
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The id is just the position, so ids follow positions and change when addItems replaces the
     * list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Replaces the contents rather than appending.
     */
    fun addItems(list: ArrayList<Material>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * This is the typed form of getItem. It throws IndexOutOfBoundsException for a position
     * outside 0 until getCount.
     */
    fun getData(position: Int): Material {
        return items[position]
    }
}
