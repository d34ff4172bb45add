/*
 * Shows a list of subjects, one row per subject with its subject name, teacher name, a coloured
 * heading and a card that passes the subject's link to a registered listener when tapped. addItems
 * must run before any normal row is bound, because it loads the colour array, replaces the list
 * and refreshes the view. When the list is empty, the adapter reports one item of the empty type,
 * so a single placeholder row appears instead. setCallBack sets the listener that receives the
 * taps.
 */
package com.rentatec.chinmayathaliparamba.ui.subject

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.subject.Subject
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

import java.util.ArrayList

class SubjectAdapter: RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Holds one subject row; the three views are looked up once, when the holder is created.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var subject: TextView = itemView.findViewById(R.id.tv_subject)
        var teacher: TextView = itemView.findViewById(R.id.tv_teacher)
        var card: CardView = itemView.findViewById(R.id.cv_subject)

        /**
         * Reads the subject at this position and fills the row; with five colours, position 7
         * takes color[2]. If reading the list or parsing a colour throws, the row is left as far
         * as it got and nothing is reported.
         */
        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val subject = subjects[position]
                this.subject.text = subject.subject
                teacher.text = subject.teacher
                // Heading colours cycle by position, so a row keeps its colour when bound again
                this.subject.setBackgroundColor(Color.parseColor(color[position % color.size]))
                // The click handler captures this row's subject, so rebinding the holder replaces
                // the link it sends; with no listener set, a tap does nothing.
                card.setOnClickListener {
                    listener?.openBrowser(subject.link)
                }
            }catch (e:Exception){
            }
        }

        override fun clear() {

        }
    }

    /**
     * Receives the link of a tapped subject; the fragment implements it.
     */
    interface SubjectListener{
        fun openBrowser(url: String)
    }

    /**
     * Assigned only in addItems; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var color: Array<String>
    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1
    var context: Context? = null
    /**
     * Changed in place by addItems; the adapter reads its size and contents on every count, type
     * and bind.
     */
    val subjects : ArrayList<Subject> = ArrayList()


    private var listener: SubjectListener? = null

    /**
     * Any view type other than the normal one falls back to the empty placeholder layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when{
            viewType == VIEW_TYPE_NORMAL ->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_subject, parent, false)
                ViewHolder(view)
            }
            viewType == VIEW_TYPE_EMPTY ->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
            else ->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * Three subjects give 3 rows; an empty list gives 1, which leaves room for the placeholder
     * row.
     */
    override fun getItemCount(): Int {
        return when{
            subjects.size > 0 -> subjects.size
            else -> 1
        }
    }

    /**
     * The type depends only on whether the list is empty, not on the position, so all rows share
     * one type at a time.
     */
    override fun getItemViewType(position: Int): Int {
        return when{
            subjects.isNotEmpty() -> VIEW_TYPE_NORMAL
            else -> VIEW_TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
       holder.onBind(position)
    }

    /**
     * Loads the colors before notifying, because binding a normal row reads the lateinit color
     * array. Replaces the whole list.
     */
    fun addItems(context: Context, list: ArrayList<Subject>){
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        subjects.clear()
        subjects.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Stores the fragment as the listener for row taps.
     */
    fun setCallBack(fragment: SubjectFragment) {
        listener = fragment
    }

}
