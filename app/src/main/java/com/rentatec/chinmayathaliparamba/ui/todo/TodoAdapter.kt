package com.rentatec.chinmayathaliparamba.ui.todo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.todo.ToDo
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class TodoAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * When this list is empty, getItemCount still reports one row, the placeholder.
     */
    val todos : ArrayList<ToDo> = ArrayList()
    @SuppressLint("StaticFieldLeak")
    var context: Context? = null
    /**
     * Colour strings loaded in addItems and parsed in onBind. If it is not yet set, or a string
     * will not parse, the throw is swallowed there.
     */
    lateinit var color: Array<String>
    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1
    private var listener: TodoListener? = null

    interface TodoListener{
        fun deleteTodo(id:String)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when {
            viewType == VIEW_TYPE_NORMAL -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.row_todo, parent, false)
                )
            }
            viewType == VIEW_TYPE_EMPTY -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_empty_view, parent, false)
                )
            }
            else -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_empty_view, parent, false)
                )
            }
        }
    }

    override fun getItemCount(): Int {
       return if (todos.size > 0) todos.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (todos.isNotEmpty())  VIEW_TYPE_NORMAL  else VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class ViewHolder(itemView : View) : BaseViewHolder(itemView){
        val title: TextView = itemView.findViewById(R.id.todo_title)
        val detail: TextView = itemView.findViewById(R.id.todo_detail)
        val date: TextView = itemView.findViewById(R.id.todo_date)
        override fun onBind(position: Int) {
            super.onBind(position)
            // A throw here, such as a bad index, missing colours or an unparsable colour, stops
            // the bind partway, so a recycled holder may keep text from its previous row. With
            // five colours, position 7 uses color[2].
            try {
                val  todo = todos[position]
                title.text = todo.title
                // Heading colours cycle by position, so a row keeps its colour when bound again
                title.setBackgroundColor(Color.parseColor(color[position % color.size]))

                detail.text = todo.details
                date.text = todo.date
            }catch (e:Exception){}
        }

        /**
         * Does nothing, so a holder keeps its texts until it is bound again.
         */
        override fun clear() {

        }


    }

    /**
     * Replaces the list rather than appending to it. notifyDataSetChanged redraws every row, which
     * also swaps the placeholder in or out.
     */
    fun addItems(context:Context,list : ArrayList<ToDo>){
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        todos.clear()
        todos.addAll(list)
        notifyDataSetChanged()
    }

    fun removeAt(position: Int) {
        try {
            // The id is read and sent to the listener before the row is removed; an out-of-range
            // position throws and leaves the list unchanged. The last row gives way to the empty
            // row, so the count stays 1 and that row is reported changed, not removed.
            listener?.deleteTodo(todos[position].id)
            todos.removeAt(position)
            if (todos.isEmpty()) notifyItemChanged(position) else notifyItemRemoved(position)
        }catch (e:Exception){}

    }

    fun setCallBack(fragment: ToDoFragment) {
            this.listener =fragment
    }


}
