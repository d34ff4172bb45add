/*
 * Shows class test marks in a RecyclerView, and shows a single empty-state row when the list has
 * no items. addItems must run before any normal row binds, because it loads the heading colour
 * array and fills the list that onBind reads. getItemCount and getItemViewType both depend only on
 * whether the list is empty, so an empty list gives exactly one item of the empty type.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.marks

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.classtest.mark.ClassTestMark
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class ClassTestMarkAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private val VIEW_TYPE_NORMAL = 1
    /**
     * Zero is the view type reported whenever the list is empty. onCreateViewHolder also falls
     * back to the empty-row layout for any unknown type.
     */
    private var VIEW_TYPE_EMPTY = 0
    val classTests = arrayListOf<ClassTestMark>()
    var context: Context? = null
    /**
     * Set in addItems from the heading_color string array. Each entry is later parsed with
     * Color.parseColor when a row binds.
     */
    lateinit var color: Array<String>
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_NORMAL) {
            ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_class_test_mark, parent, false)
            )
        } else if (viewType == VIEW_TYPE_EMPTY) {
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
        } else
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
    }

    override fun getItemCount(): Int {
        // An empty list still reports one item, so the empty-state row has a position to fill.
        return if (classTests.size > 0) {
            classTests.size
        } else {
            1
        }
    }

    /**
     * The type depends on list emptiness, not on position: with three marks, positions 0 to 2 are
     * all normal; with none, position 0 is the empty type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (classTests.isNotEmpty()) {
            VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Replaces the list rather than appending to it: passing [A, B] after [C] leaves two rows. The
     * colours and context are reloaded on each call, and notifyDataSetChanged redraws every row.
     */
    fun addItems(context: Context, list: ArrayList<ClassTestMark>) {
        this.color= context.resources.getStringArray(R.array.heading_color)
        this.context = context
        classTests.clear()
        classTests.addAll(list)
        notifyDataSetChanged()

    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.test_name)
        val subject = itemView.findViewById<TextView>(R.id.test_subject)
        val mark = itemView.findViewById<TextView>(R.id.test_mark)
        val date = itemView.findViewById<TextView>(R.id.test_date)
        override fun onBind(position: Int) {
            super.onBind(position)
            // A failure in the lookup, the colour parsing or the text assignment is caught here,
            // and the row keeps whatever its views last showed.
            try {
                val classTest = classTests.get(position)
                // With five colours, position 7 gets color[7 % 5], which is color[2].
                name.text = classTest.name
                // Heading colours cycle by position, so a row keeps its colour when bound again
                name.setBackgroundColor(Color.parseColor(color[position % color.size]))
                subject.text = classTest.subject
                mark.text = classTest.mark
                date.text = classTest.date
            }catch (e: Exception){ }
        }
        override fun clear() {}
    }
}
