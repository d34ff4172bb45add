/*
 * Shows academic fee receipts in a RecyclerView, with a single placeholder row when there are
 * none. addItems replaces the whole list and redraws everything. getItemCount and getItemViewType
 * both read that list, so an empty list gives one row of the empty view type. Each receipt row
 * fills its text views from one receipt. Tapping the row's card passes the receipt's receipt_url
 * to the listener set through setCallBack.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.viewreceipt.AcademicReceipt
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.rentatec.chinmayathaliparamba.ui.reportcard.ReportCardAdapter

class AcademicReceiptAdapter: RecyclerView.Adapter<BaseViewHolder>() {
    var count: Int = 0
    /**
     * getItemViewType returns only these two values: 1 for receipt rows and 0 for the placeholder
     * row.
     */
    private val VIEW_TYPE_NORMAL = 1
    private var VIEW_TYPE_EMPTY = 0
    var context: Context? = null
    lateinit var color: Array<String>
    private var listener: ReportCardAdapter.CallBack?=null
    /**
     * The rows' data, shared by getItemCount, getItemViewType and ViewHolder.onBind, and refilled
     * only by addItems.
     */
    val receipts = ArrayList<AcademicReceipt>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_NORMAL -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.row_academic_receipt,
                    parent, false))
            }
            VIEW_TYPE_EMPTY -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                )
            }
            else -> {
                // Unknown view types also get the placeholder layout, so this method always
                // returns a holder.
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_empty_view,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * For example, 3 receipts give 3 rows, while 0 receipts give 1 row, whose position 0 gets
     * VIEW_TYPE_EMPTY.
     */
    override fun getItemCount(): Int {
        return when {
            receipts.size > 0 -> {
                receipts.size
            }
            else -> {
                1
            }
        }
    }

override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    holder.onBind(position)
}
    fun addItems(context: Context, list: ArrayList<AcademicReceipt>){

        // The heading colours and the context are reloaded and stored on every call.
        color= context.resources.getStringArray(R.array.heading_color)
            this.context = context
            // clear runs before addAll, so passing this adapter's own receipts list would leave it
            // empty.
            receipts.clear()
            receipts.addAll(list)
        // A full refresh is needed because the list is swapped wholesale, with no per-position
        // change tracking.
        notifyDataSetChanged()
    }

    /**
     * The type depends only on whether the list is empty, never on position, so a non-empty list
     * makes every row a receipt row.
     */
    override fun getItemViewType(position: Int): Int {

       return when{
           receipts.isNotEmpty() -> {
               VIEW_TYPE_NORMAL
           }
           else -> {
               VIEW_TYPE_EMPTY
           }
       }
    }


    /**
     * The listener is typed as ReportCardAdapter.CallBack, which the fragment implements.
     */
    fun setCallBack(fragment: AcademicReceiptFragment){
        this.listener = fragment
    }


    /**
     * Being inner, the holder reads the adapter's current receipts and listener.
     */
    inner class ViewHolder(itemView: View):BaseViewHolder(itemView){
        /**
         * Views are looked up once per holder, and each non-null cast throws if the row layout
         * lacks the id.
         */
        val receiptNo = itemView.findViewById(R.id.receipt_no) as TextView
        val batch = itemView.findViewById(R.id.receipt_batch) as TextView
        val amount = itemView.findViewById(R.id.receipt_amount) as TextView
        val method = itemView.findViewById(R.id.receipt_pay_method) as TextView
        val date = itemView.findViewById(R.id.receipt_date) as TextView
        val status = itemView.findViewById(R.id.receipt_status) as TextView
        private val card = itemView.findViewById(R.id.receipt_layout) as CardView


        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                // Indexing is valid here because receipt holders exist only when receipts is
                // non-empty.
                val receipt = receipts[position]
                receiptNo.text = receipt.receiptno
                batch.text = receipt.batch
                amount.text = receipt.amount
                method.text = receipt.method
                date.text = receipt.date
                status.text = receipt.status

                // The lambda reads listener when the card is tapped, so a tap before setCallBack
                // does nothing.
                card.setOnClickListener {
                    listener?.openReport(receipt.receipt_url)
                }


            } catch (e: Exception) {

            }
        }
        override fun clear() {

        }
    }


    /**
     * AcademicReceiptFragment implements this together with ReportCardAdapter.CallBack, and its
     * single openReport override serves both.
     */
    interface CallBack{
        fun openReport(url: String)
    }



}
