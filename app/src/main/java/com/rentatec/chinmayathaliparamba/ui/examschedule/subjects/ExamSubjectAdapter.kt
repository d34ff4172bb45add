/*
 * Displays a list of exams in a RecyclerView, with one row per exam showing subject, date, time
 * and details, or a single placeholder row when the list is empty. addItems replaces the list,
 * loads the heading colour array from resources and asks for a full rebind. onBindViewHolder then
 * passes each position to the holder's onBind, which reads the exam and colour at that position.
 * addItems has to run before any exam row is bound, since onBind reads the colour array it fills.
 */
package com.rentatec.chinmayathaliparamba.ui.examschedule.subjects

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.exam.Exams
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class ExamSubjectAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private val VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1
    val exams = arrayListOf<Exams>()
    var context: Context? = null
    lateinit var color: Array<String>

    /**
     * Any view type other than the normal one, including unknown values, gets the empty
     * placeholder layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_NORMAL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_exam_subjects, parent, false)
                ViewHolder(view)
            }
            VIEW_TYPE_EMPTY -> {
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
     * An empty list still reports one item so the placeholder appears: 0 exams gives 1, 3 exams
     * gives 3.
     */
    override fun getItemCount(): Int {
        return if (exams.size > 0) exams.size else 1
    }

    /**
     * The type ignores position, so rows are either all exam rows or the single placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            !exams.isEmpty() -> VIEW_TYPE_NORMAL
            else -> VIEW_TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Clears before adding, so each call replaces the previous exams rather than appending to
     * them.
     */
    fun addItems(context: Context, list: ArrayList<Exams>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        exams.clear()
        exams.addAll(list)
        notifyDataSetChanged()

    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val subject = itemView.findViewById<TextView>(R.id.exam_subject)
        val date = itemView.findViewById<TextView>(R.id.exam_date)
        val time = itemView.findViewById<TextView>(R.id.exam_time)
        val details = itemView.findViewById<TextView>(R.id.exam_details)

        override fun onBind(position: Int) {
            super.onBind(position)

            try {
                val exams = exams.get(position)

                subject.text = exams.subject

                // Heading colours cycle by position, so a row keeps its colour when bound again
                subject.setBackgroundColor(Color.parseColor(color[position % color.size]))

                date.text = exams.date
                time.text = exams.time
                details.text = exams.details
            } catch (e: Exception) {
            }
        }

        override fun clear() {}
    }
}
