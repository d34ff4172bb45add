/*
 * Shows a list of reports in a RecyclerView and falls back to a single placeholder row when the
 * list is empty. `addItems` replaces the whole list and redraws it. The view type decides whether
 * a report row or the empty view is inflated. Each report card, when tapped, passes that report's
 * URL to the callback registered through `setCallBack`.
 */
package com.rentatec.chinmayathaliparamba.ui.reportcard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.report.Report
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class ReportCardAdapter() : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Stays null until `setCallBack` runs, so taps before then do nothing.
     */
    private var listener: CallBack? = null

    interface CallBack {
        fun openReport(url: String)
    }
    /**
     * Public and read by the inner `ViewHolder` by position, so its contents must match what was
     * last passed to `notifyDataSetChanged`.
     */
    val list = ArrayList<Report>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 1 inflates a report row; any other type, in practice 0, inflates the empty
        // placeholder.
        return when (viewType) {
            1 -> {
                val context = parent.context
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.row_report, parent, false)
                ViewHolder(view)
            }
            else -> {
                val context = parent.context
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // Never returns 0, so the placeholder has a position to occupy: 0 reports gives 1 row, 3
        // reports gives 3 rows.
        return if (list.size > 0) list.size else 1
    }

    /**
     * The type depends on the whole list, not on the position. Every row is type 1 when reports
     * exist, and the lone row is type 0 when the list is empty.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list.isNotEmpty()) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }


    /**
     * Replaces the contents rather than appending. The full redraw also switches between the
     * placeholder and the report rows.
     */
    fun addItems(_list: ArrayList<Report>) {
        list.clear()
        list.addAll(_list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private var card: CardView = itemView.findViewById(R.id.report_layout)
        private var heading: TextView = itemView.findViewById(R.id.report_name)

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val report = list[position]
                heading.text = report.name

                // The lambda captures the report bound at this moment, so a tap opens the URL of
                // the report shown in the card.
                card.setOnClickListener {
                    listener?.openReport(report.url)
                }

            } catch (e: Exception) {

            }
        }

        override fun clear() {

        }
    }

    /**
     * Only accepts `ReportCardFragment`, which implements `CallBack` and is stored as the
     * listener.
     */
    fun setCallBack(fragment: ReportCardFragment) {
        listener = fragment
    }

}
