/*
 * Lists inbox messages in a RecyclerView and shows a single placeholder row when the list is
 * empty. getItemCount and getItemViewType agree on this: an empty list gives one row of the empty
 * type, and any other list gives one normal row per message. addItems must run before normal rows
 * bind, because it sets the colour array and the Context that onBind and the read dialog use.
 * Tapping a row's read button opens a dialog with that message's sender and content.
 */
package com.rentatec.chinmayathaliparamba.ui.message.inbox

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.message.Inbox
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class InboxAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    val inboxItems = ArrayList<Inbox>()


    /**
     * The two view type codes that onCreateViewHolder switches on; any other code also gets the
     * empty layout.
     */
    private val VIEW_TYPE_NORMAL = 1
    private var VIEW_TYPE_EMPTY = 0
    /**
     * Set only by addItems; binding a normal row before that call would read it uninitialised.
     */
    lateinit var color: Array<String>
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_NORMAL -> ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_msg, parent, false)
            )
            VIEW_TYPE_EMPTY -> EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
            else -> EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        // For example, 0 messages gives 1 placeholder row and 3 messages give 3 rows.
        return  if (inboxItems.size > 0) {
            inboxItems.size
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, never on the position.
        return  if (!inboxItems.isNullOrEmpty()) {
            VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * The Context is kept so the click handler can build its AlertDialog later.
     */
    fun addItems(context: Context, list: ArrayList<Inbox>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context  = context
        inboxItems.clear()
        inboxItems.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val msgForTo = itemView.findViewById(R.id.msg_f_or_to) as TextView
        val from = itemView.findViewById(R.id.msg_from) as TextView
        val subject = itemView.findViewById(R.id.msg_subject) as TextView
        val date = itemView.findViewById(R.id.msg_date) as TextView
        val readBtn = itemView.findViewById(R.id.msg_read) as TextView

        override fun onBind(position: Int) {
            super.onBind(position)

            // If an exception is thrown while binding, it is caught and the row keeps whatever
            // fields were already set.
            try {
                val item : Inbox = inboxItems[position]

                subject.text = item.subject
                // Heading colours cycle by position, so a row keeps its colour when bound again
                subject.setBackgroundColor(Color.parseColor(color[position % color.size]))

                // The label is the same for every row this adapter shows.
                msgForTo.text = "From"
                from.text = item.from
                date.text = item.date
                // Only the exact string "0" gives the green background; any other value, null
                // included, gives grey.
                if (item.is_read == "0"){
                    readBtn.setBackgroundResource(R.color.light_green)
                }else{
                    readBtn.setBackgroundResource(R.color.light_grey)
                }
                // The listener captures the item bound at this position, and the Close button has
                // no listener, so it only dismisses the dialog.
                readBtn.setOnClickListener {
                    val builder = AlertDialog.Builder(context!!)
                    builder.setTitle("From : " + item.from)
                    builder.setMessage(item.content)
                    builder.setNegativeButton("Close",null)
                    builder.show()
                }
            }catch (e : Exception){

            }

        }

        override fun clear() {

        }
    }
}
