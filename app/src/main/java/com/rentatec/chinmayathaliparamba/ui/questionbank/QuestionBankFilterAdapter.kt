/*
 * Backs a list widget of QuestionBank entries, showing each one by its subject and reusing
 * inflated rows through a holder kept in each view's tag. addItems replaces the whole list and
 * notifies the widget. getData returns the typed entry at a position, while getItem returns the
 * same entry untyped.
 */
package com.rentatec.chinmayathaliparamba.ui.questionbank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.question.QuestionBank

class QuestionBankFilterAdapter(private var activity: AppCompatActivity): BaseAdapter() {
    private var items=ArrayList<QuestionBank>()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val view : View
        // With no view to recycle, a row is inflated and its holder is stored in the tag;
        // otherwise the holder is read back from the tag, which assumes every recycled view was
        // made here.
        if (convertView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.layout_fill_list, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            view=convertView
        }
        val fill=items[position]
        viewHolder.fillName?.text=fill.subject
        return view
    }
    private class ViewHolder(row: View?) {
        var fillName: TextView? = row?.findViewById(R.id.fill_name)
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Ids are plain positions, so they refer to different entries after addItems replaces the
     * list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }
    fun addItems(list: ArrayList<QuestionBank>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
    fun getData(position: Int): QuestionBank {
        return items[position]
    }
}
