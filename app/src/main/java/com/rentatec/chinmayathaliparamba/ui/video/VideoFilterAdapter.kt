/*
 * Adapts a list of Video items for an AdapterView, showing each item's subject in one text field.
 * Rows are recycled through convertView, with a ViewHolder kept in the view's tag, and addItems
 * replaces the whole list.
 */
package com.rentatec.chinmayathaliparamba.ui.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.video.Video

class VideoFilterAdapter constructor(private val activity: AppCompatActivity) : BaseAdapter() {

    private val items = ArrayList<Video>()

    private class ViewHolder(row: View?) {
        var fillName: TextView? = row?.findViewById(R.id.fill_name)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

        val view: View?
        val viewHolder: ViewHolder

        if (convertView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.layout_fill_list, null)
            viewHolder = ViewHolder(view)
            view!!.tag = viewHolder
        } else {
            view = convertView
            // A recycled view always carries the ViewHolder set when it was inflated, so the cast
            // holds for views this adapter created.
            viewHolder = view.tag as ViewHolder
        }
        val video = items[position]
        viewHolder.fillName?.text = video.subject

        return view
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Clears the old items before adding the new ones, so the list is replaced rather than
     * appended to.
     */
    fun addItems(list : ArrayList<Video>){

        items.clear()
        items.addAll(list)
        notifyDataSetChanged()

    }

    /**
     * Returns the same item as getItem, but typed as Video so callers need no cast.
     */
    fun getData(position: Int): Video {
        return items[position]
    }

    /**
     * The row id is simply the position, so ids are stable only while the list is unchanged.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

}
