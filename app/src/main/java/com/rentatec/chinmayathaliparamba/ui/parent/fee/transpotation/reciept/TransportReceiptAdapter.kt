/*
 * Shows transport fee receipts in a RecyclerView, or a single placeholder row when there are none.
 * addItems replaces the list and loads a colour array from resources, and notifies the adapter.
 * getItemCount and getItemViewType both read only the list's emptiness, so an empty list gives one
 * row of the empty type. onBindViewHolder passes each position to the holder, and ViewHolder
 * copies that receipt's nine fields into its TextViews.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.reciept.TransportReceipt
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class TransportReceiptAdapter:RecyclerView.Adapter<BaseViewHolder>() {
    private val VIEW_TYPE_NORMAL = 1
    /**
     * Type used for the placeholder row when there are no receipts.
     */
    private var VIEW_TYPE_EMPTY = 0
    val receipts = ArrayList<TransportReceipt>()
    var count = 0
    var context: Context? = null
    lateinit var color:Array<String>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_NORMAL) {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_transport_receipt, parent, false)
            )
        } else if (viewType == VIEW_TYPE_EMPTY) {
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_empty_view,
                    parent, false
                )
            )
        }else {
              EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_empty_view,
                    parent, false
                )
            )
        }
    }

    /**
     * Never returns zero: 0 receipts gives 1 placeholder row, while 3 receipts give 3 rows.
     */
    override fun getItemCount(): Int {
        return if (receipts.size > 0) {
            receipts.size
        } else {
            1
        }
    }

    /**
     * The type depends on the whole list rather than the position, so every row in one pass shares
     * a type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!receipts.isNullOrEmpty()) {
            VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_EMPTY
        }
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)

    }

    fun addItems(context: Context, list:ArrayList<TransportReceipt>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        // Clearing first makes each call replace the list rather than append to it; duplicate
        // entries in the input are kept.
        receipts.clear()
        receipts.addAll(list)
        // A full refresh is used, which also covers switching between the placeholder row and real
        // rows.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        val receiptNo = itemView.findViewById(R.id.receipt_no) as TextView
        val admno = itemView.findViewById(R.id.receipt_admno) as TextView
        val student = itemView.findViewById(R.id.receipt_student) as TextView
        val batch = itemView.findViewById(R.id.receipt_batch) as TextView
        val campus = itemView.findViewById(R.id.receipt_campus) as TextView
        val amount = itemView.findViewById(R.id.receipt_amount) as TextView
        val method = itemView.findViewById(R.id.receipt_pay_method) as TextView
        val date = itemView.findViewById(R.id.receipt_date) as TextView
        val status = itemView.findViewById(R.id.receipt_status) as TextView
        override fun clear() {
        }

        override fun onBind(position: Int) {
            super.onBind(position)
            // Any exception from the lookup or the assignments is caught here, and the row keeps
            // whatever text it already had.
            try{
                val data = receipts.get(position)
                receiptNo.text = data.receipt_no
                admno.text = data.admission_no
                student.text = data.student
                batch.text = data.batch
                campus.text = data.campus
                amount.text = data.amount
                method.text = data.method
                date.text = data.date
                status.text = data.status
            }catch (e:Exception){

            }

        }

    }
}
