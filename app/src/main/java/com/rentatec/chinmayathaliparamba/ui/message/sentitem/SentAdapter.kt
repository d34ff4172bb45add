/*
 * Shows the sent messages in a RecyclerView, with a single placeholder row when there are none.
 * addItems must run before any message row binds, because it stores the heading colours and the
 * context that the rows and the read dialog use. It then replaces the list and redraws every row.
 * getItemCount and getItemViewType together choose the placeholder: an empty list reports one row
 * of the empty type. Each message row shows subject, recipient and date, and its read button opens
 * a dialog with the message body.
 */
package com.rentatec.chinmayathaliparamba.ui.message.sentitem

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.message.Sent
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class SentAdapter: RecyclerView.Adapter<BaseViewHolder>(){
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder: 0 selects the
     * placeholder layout and 1 a message row.
     */
    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1

    val sentItems = ArrayList<Sent>()
    /**
     * Set only by addItems; a row bound before that call throws when reading it, and the catch in
     * onBind absorbs the throw.
     */
    lateinit var color : Array<String>

    /**
     * Context from the last addItems call, used to build the read-button dialog.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_NORMAL) {
            ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_msg, parent, false)
            )
        } else if (viewType == VIEW_TYPE_EMPTY) {
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
        } else {
            // Any other view-type code also gets the placeholder layout.
            return EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
        }
    }

    /**
     * Counts one row for an empty list so the placeholder can show: 0 messages gives 1 row, 3
     * messages give 3.
     */
    override fun getItemCount(): Int = if (sentItems.size > 0) sentItems.size else 1

    /**
     * The type depends only on whether the list is empty, never on the position, so all rows share
     * one type.
     */
    override fun getItemViewType(position: Int) =
        if (sentItems.isNotEmpty()) VIEW_TYPE_NORMAL else VIEW_TYPE_EMPTY

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Replaces the whole list rather than appending to it, and the full refresh also swaps the
     * placeholder in or out.
     */
    fun addItems(context:Context,list: ArrayList<Sent>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        sentItems.clear()
        sentItems.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val subject: TextView = itemView.findViewById(R.id.msg_subject)
        val msgForTo: TextView = itemView.findViewById(R.id.msg_f_or_to)
        val from: TextView = itemView.findViewById(R.id.msg_from)
        val date: TextView = itemView.findViewById(R.id.msg_date)
        val readBtn: TextView = itemView.findViewById(R.id.msg_read)

        override fun clear() {

        }

        override fun onBind(position: Int) {
            super.onBind(position)
            // An exception while binding, such as a colour string that cannot be parsed, leaves
            // the row partly filled and the rest of the list still binds.
            try {
                // Rows take their colour by position modulo the array size, so with 4 colours
                // position 5 uses entry 1.
                val sent = sentItems[position]
                subject.text = sent.subject

                // Heading colours cycle by position, so a row keeps its colour when bound again
                subject.setBackgroundColor(Color.parseColor(color[position % color.size]))

                // Every row here is a sent message, so the label is fixed and the next field shows
                // the recipient.
                msgForTo.text = "To"
                from.text = sent.to
                date.text = sent.date
                readBtn.setBackgroundResource(R.color.light_grey)

                // Each bind replaces the listener, so a recycled row opens the message it
                // currently shows.
                readBtn.setOnClickListener {
                    val builder = AlertDialog.Builder(context!!)
                    builder.setTitle("To : ${sent.to}")
                    builder.setMessage(sent.content)
                    builder.setNegativeButton("Close", null)
                    builder.show()
                }

            } catch (e: Exception) {

            }
        }


    }
}
