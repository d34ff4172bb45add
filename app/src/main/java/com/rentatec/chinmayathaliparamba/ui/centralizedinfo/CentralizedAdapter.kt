/*
 * Shows centralized info entries in a RecyclerView, with a single placeholder row when there are
 * none. addItems replaces the backing list and refreshes the view. Both the item count and the
 * view type follow whether that list is empty, which picks between the placeholder holder and the
 * info holder. Tapping an info card passes its link to the registered InfoCallBack.
 */
package com.rentatec.chinmayathaliparamba.ui.centralizedinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.centralizedinfo.CentralizedInfo
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class CentralizedAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    val list: ArrayList<CentralizedInfo> = ArrayList()
    private var listener: InfoCallBack? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 0 and any unknown type both inflate the empty-view layout, and only type 1 builds a
        // ViewHolder.
        return when (viewType) {
            0 -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
            1 -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.row_centralized_info, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * This never returns zero, so an empty list still shows one placeholder row: 0 items gives 1,
     * and 3 items gives 3.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0) {
            list.size
        } else {
            1
        }
    }

    /**
     * The type ignores position. With data every row is 1, and without data the one row is 0,
     * which keeps this in step with getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list.isNotEmpty()) {
            1
        } else {
            0
        }
    }

    /**
     * Clears the list and then copies the given items into the adapter's own list, so later
     * changes to the caller's list do not appear here until addItems is called again.
     */
    fun addItems(_list: ArrayList<CentralizedInfo>) {
        list.clear()
        list.addAll(_list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val card: CardView = itemView.findViewById(R.id.card)
        private val title: TextView = itemView.findViewById(R.id.info_title)
        private val type: TextView = itemView.findViewById(R.id.info_type)
        private val date: TextView = itemView.findViewById(R.id.info_date)

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val info: CentralizedInfo = list[position]
                title.text = info.title
                type.text = info.type
                date.text = info.date
                // The listener is read when the card is tapped, so a callback registered after
                // binding still receives the click.
                card.setOnClickListener { listener?.onItemClick(info.link) }
            } catch (e: java.lang.Exception) {
            }
        }

        override fun clear() {
        }
    }

    /**
     * Only a CentralizedInfoFragment can be registered, and it is stored as the InfoCallBack.
     */
    fun setCallBack(fragment: CentralizedInfoFragment) {
        this.listener = fragment
    }

    interface InfoCallBack {
        fun onItemClick(link: String)
    }

}
