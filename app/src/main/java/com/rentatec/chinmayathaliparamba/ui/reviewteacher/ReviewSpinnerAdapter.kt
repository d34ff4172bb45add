/*
 * Feeds Teacher rows to a Spinner. Each row's layout is inflated once and its TextView is cached
 * in a ViewHolder kept in the row's tag. When Android hands a row back for reuse, only the teacher
 * name is bound again.
 */
package com.rentatec.chinmayathaliparamba.ui.reviewteacher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.rating.Teacher

class ReviewSpinnerAdapter(
        private val activity: AppCompatActivity,
        private val items: ArrayList<Teacher>
) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row: View
        val holder: ViewHolder
        // A null convertView means a new row is needed, so it is inflated and gets its holder.
        // Otherwise the recycled row's tag is cast back to ViewHolder, which works because every
        // row is built in this branch.
        if (convertView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with a null parent means the root layout params in review_spinner are not
            // applied to the row.
            row = inflater.inflate(R.layout.review_spinner, null)
            holder = ViewHolder(row)
            row.tag = holder
        } else {
            row = convertView
            holder = row.tag as ViewHolder
        }
        val teacher = items[position]
        holder.teachName?.text = teacher.teacher
        return row
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so the third teacher gets id 2.
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    private class ViewHolder(row: View?) {
        var teachName: TextView? = null

        init {
            teachName = row?.findViewById(R.id.teach_name)
        }
    }
}
