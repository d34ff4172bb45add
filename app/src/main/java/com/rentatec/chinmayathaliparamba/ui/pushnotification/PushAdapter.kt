/*
 * Feeds a RecyclerView with push messages and shows a single empty-view row when there are none.
 * getItemCount and getItemViewType both depend only on whether pushMsgs is empty, so
 * onCreateViewHolder picks either the message row or the empty layout, and onBindViewHolder hands
 * binding to the holder. addItems replaces the whole list. removeAt passes the message id to the
 * registered PushListener, then drops that row.
 */
package com.rentatec.chinmayathaliparamba.ui.pushnotification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.pushmsg.PushMsg
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class PushAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private val VIEW_TYPE_NORMAL = 1
    private var VIEW_TYPE_EMPTY = 0
    /**
     * Shared with the inner ViewHolder, which reads it by position while binding.
     */
    val pushMsgs = ArrayList<PushMsg>()
    /**
     * Set through setCallBack; while it is null, removeAt only removes the row.
     */
    private var listener: PushListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when {
            // Message row layout; any other type value, known or not, gets the empty view.
            viewType == VIEW_TYPE_NORMAL -> return ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_push, parent, false)
            )
            viewType == VIEW_TYPE_EMPTY -> {
                return EmptyViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                )
            }
            else -> {
                return EmptyViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                )
            }
        }
    }

    // An empty list still shows one row: the empty view
    override fun getItemCount(): Int = if (pushMsgs.size > 0) pushMsgs.size else 1

    override fun getItemViewType(position: Int): Int {
        // Position is ignored, so a non-empty list never mixes in an empty row, and an empty list
        // gets one empty row at position 0.
        return if (pushMsgs.isNotEmpty()) VIEW_TYPE_NORMAL else VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Replaces rather than appends: with 3 old items and 2 new ones, the list ends with 2, and the
     * whole view is redrawn.
     */
    fun addItems(list: ArrayList<PushMsg>) {
        pushMsgs.clear()
        pushMsgs.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The id is read before the element is removed, so the listener receives the id of the swiped
     * message. notifyItemRemoved updates only that one row.
     */
    fun removeAt(position: Int) {
        try {
            listener?.deletePush(pushMsgs[position].id)
            pushMsgs.removeAt(position)
            notifyItemRemoved(position)
        } catch (e: Exception) {

        }
    }

    /**
     * The activity implements PushListener and is stored as the delete callback.
     */
    fun setCallBack(activity: PushNotificationActivity) {
        this.listener = activity
    }

    /**
     * Declared inner so it can read the adapter's pushMsgs.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val title = itemView.findViewById<TextView>(R.id.push_title)
        val msg = itemView.findViewById<TextView>(R.id.push_msg)
        val date = itemView.findViewById<TextView>(R.id.push_date)
        val time = itemView.findViewById<TextView>(R.id.push_time)

        override fun onBind(position: Int) {

            super.onBind(position)

            try {
                val pushMsg = pushMsgs[position]
                title.text = pushMsg.title
                msg.text = pushMsg.msg
                // The stored time holds the date and the time separated by a space
                date.text = pushMsg.time.split(" ")[0]
                // A value "A B" shows A as the date and B as the time; with no space, index 1 is
                // out of range and binding ends after the date is set.
                time.text = pushMsg.time.split(" ")[1]
            } catch (e: Exception) {

            }
        }

        override fun clear() {

        }

    }

    /**
     * Called with a message id each time removeAt drops a row.
     */
    interface PushListener {
        fun deletePush(id: Int)
    }
}
