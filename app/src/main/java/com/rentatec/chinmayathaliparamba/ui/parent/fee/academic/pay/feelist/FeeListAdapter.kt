/*
 * Shows fee instalments as cards and lets the user pick unpaid ones for payment in order. Each
 * card lists its fee heads with balances, plus a total, due date and payment status. addItems
 * loads the instalments and appends selectList flags indexed by instalment position. The card
 * click handler flips those flags and reports amount changes and confirm-button visibility to the
 * FeeListener. getSelectedItems then turns every fee head of each flagged instalment into
 * FeeCollection entries. addItems must run before rows bind, because it sets the context the
 * holder uses to build fee rows and colour the status.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feelist

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.Fee
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class FeeListAdapter : RecyclerView.Adapter<BaseViewHolder>() {


    /**
     * Each element is one instalment, and each inner list holds that instalment's fee heads;
     * positions here match indexes in selectList.
     */
    val fees = arrayListOf<ArrayList<Fee>>()
    /**
     * One selection flag per instalment position, read by the check mark, the click logic and
     * getSelectedItems; flags are replaced in place so indexes stay aligned with fees.
     */
    val selectList = arrayListOf<Boolean>()
    /**
     * getSelectedItems clears, refills and returns this same list, so a reference returned earlier
     * changes on the next call.
     */
    val selectIds = arrayListOf<FeeCollection>()
    var count:Int=0


    /**
     * Receives amount changes and confirm-button visibility from card clicks; while it is null
     * those calls are skipped.
     */
    var listener: FeeListener? = null
    /**
     * Set by addItems; the holder builds fee rows with it and dereferences it with !! for status
     * colours, so binding relies on addItems having run first.
     */
    var context: Context? = null
    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1
    /**
     * Filled by addItems from R.array.heading_color; being lateinit, reading it before addItems
     * throws.
     */
    lateinit var color: Array<String>

    /**
     * Any view type other than the normal one falls through to the empty-view layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == VIEW_TYPE_NORMAL) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_fee, parent, false)
            return ViewHolder(view)
        } else if (viewType == VIEW_TYPE_EMPTY) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            return EmptyViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            return EmptyViewHolder(view)
        }
    }

    /**
     * With no instalments it still reports one item so the single empty view is shown;
     * getItemViewType makes the same empty check to pick that view.
     */
    override fun getItemCount(): Int {
        return if (!fees.isEmpty()) {
            fees.size
        } else 1
    }

    override fun getItemViewType(position: Int): Int {
        if (!fees.isEmpty()) {
            return VIEW_TYPE_NORMAL
        }
        return VIEW_TYPE_EMPTY
    }

    /**
     * Delegates to the holder, so the normal ViewHolder or EmptyViewHolder does all binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Declared inner so it can read the adapter's fees, selectList, context and listener directly.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val card: LinearLayout = itemView.findViewById(R.id.card_fees)
        private val instalment: TextView = itemView.findViewById(R.id.instalment)
        private val feeTotal: TextView = itemView.findViewById(R.id.total)
        private val status: TextView = itemView.findViewById(R.id.payment_status)
        private val lastDate: TextView = itemView.findViewById(R.id.l_date)
        private val layout: LinearLayout = itemView.findViewById(R.id.fee_layout)
        private val checkView: TextView = itemView.findViewById(R.id.check_view)
        private val installmentCheck: CheckBox = itemView.findViewById(R.id.installment_check)

        override fun clear() {}

        override fun onBind(position: Int) {
            super.onBind(position)
            // Any exception while binding, such as from a null or non-numeric balance, stops
            // binding this row at that point and is dropped by the empty catch.
            try {
                val data = fees[position]
                // Labels are one-based: position 0 shows Installment 1.
                instalment.text = "Installment ${position+1}"
                var total_fee = 0
                // A reused holder still has the fee heads of its last instalment.
                layout.removeAllViews()
                for (item in data) {
                    // Each fee head becomes a horizontal row with its name and balance as two
                    // equal-weight columns; TableLayout.LayoutParams extends
                    // LinearLayout.LayoutParams, so the 1.0f weights apply inside this
                    // LinearLayout.
                    val linearLayout = LinearLayout(context)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        2f
                    )
                    linearLayout.layoutParams = params
                    linearLayout.orientation = LinearLayout.HORIZONTAL
                    linearLayout.gravity = Gravity.START
                    val fee = TextView(context)
                    fee.layoutParams =
                        TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                    fee.textSize = 15f
                    fee.text = item.feename
                    fee.gravity = Gravity.START
                    fee.setTextColor(Color.BLACK)
                    linearLayout.addView(fee)
                    val amount = TextView(context)
                    amount.layoutParams =
                        TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                    amount.textSize = 15f
                    amount.gravity = Gravity.START
                    amount.text = item.balance
                    amount.setTextColor(Color.BLACK)
                    linearLayout.addView(amount)

                    layout.addView(linearLayout)
                    // Balances are summed as integers, e.g. heads of 1500 and 500 give Total :
                    // 2000; this same value is what the click handler adds or subtracts.
                    total_fee += item.balance!!.toInt()

                    // These are written once per head, so the card shows the due date, status and
                    // checkbox state of the instalment's last fee head.
                    lastDate.text = item.end_date
                    if (item.status == "Paid") {
                        status.setTextColor(context!!.resources.getColor(R.color.light_green))
                    } else {
                        status.setTextColor(context!!.resources.getColor(R.color.l_red))
                    }
                    status.text = item.status
                    installmentCheck.isChecked = item.installment_check
                }
                feeTotal.text = "Total : ${total_fee}"
                // The check mark follows this instalment's flag, not the holder's last instalment.
                checkView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (selectList[position]) R.drawable.ic_check else 0,
                    0
                )

                // Instalments can only be selected or deselected in order
                card.setOnClickListener {
                    // Clicks on a card whose status text is Paid do nothing.
                    if (status.text != "Paid") {
                        // The first instalment has no predecessor, so selecting it is always
                        // allowed; deselecting it is refused with a toast while the second
                        // instalment is selected, keeping the selection a run from the start.
                        if (position == 0) {
                            if (selectList.get(position)) {
                                if (!selectList.get(position + 1)) {
                                    // Removing and then inserting at the same index replaces the
                                    // flag without changing selectList's size or shifting later
                                    // positions.
                                    selectList.removeAt(position)
                                    checkView.setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        0,
                                        0
                                    )
                                    selectList.add(position, false)
                                    // total_fee is the value captured when this row was bound, so
                                    // the listener gets this instalment's total.
                                    listener?.minAmount(total_fee)
                                    // The confirm action is hidden only once no instalment remains
                                    // selected.
                                    if (!selectList.contains(true)) {
                                        listener?.confirmVisible(false)
                                    }
                                } else {
                                    Toast.makeText(
                                        context,
                                        "Please pay fee as instalment order",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return@setOnClickListener
                                }
                            } else {
                                listener?.confirmVisible(true)
                                selectList.removeAt(position)
                                checkView.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_check,
                                    0
                                )
                                selectList.add(position, true)
                                listener?.addAmount(total_fee)
                            }
                            return@setOnClickListener
                        } else {
                            // A selected later instalment can be deselected only while the next
                            // one is not selected; otherwise a toast is shown.
                            if (selectList.get(position)) {
                                if (position + 1 <= selectList.size) {
                                    if (!selectList.get(position + 1)) {
                                        selectList.removeAt(position)
                                        checkView.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            0,
                                            0
                                        )
                                        selectList.add(position, false)
                                        listener?.minAmount(total_fee)
                                        if (!selectList.contains(true)) {
                                            listener?.confirmVisible(false)
                                        }
                                    } else {
                                        Toast.makeText(
                                            context,
                                            "Please pay fee as instalment order",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        return@setOnClickListener
                                    }
                                }
                                if (position == selectList.size) {
                                    selectList.removeAt(position)
                                    checkView.setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        0,
                                        0
                                    )
                                    selectList.add(position, false)
                                    listener?.minAmount(total_fee)
                                    if (!selectList.contains(true)) {
                                        listener?.confirmVisible(false)
                                    }
                                }
                            } else if (position - 1 >= 0 && (selectList[position - 1] || fees[position - 1][0].status == "Paid")) {
                                // Selection needs the previous instalment to be selected or its
                                // first fee head to have status Paid; e.g. with Installment 1 paid
                                // and nothing selected, tapping Installment 2 selects it while
                                // tapping Installment 3 shows the toast.
                                listener?.confirmVisible(true)
                                selectList.removeAt(position)
                                checkView.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_check,
                                    0
                                )
                                selectList.add(position, true)
                                listener?.addAmount(total_fee)
                            } else if (position - 1 >= 0) {
                                Toast.makeText(
                                    context,
                                    "Please pay fee as instalment order",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnClickListener
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Loads the instalments, keeps the context for binding and colour lookups, and appends fresh
     * false flags to selectList.
     */
    fun addItems(context: Context, list: ArrayList<ArrayList<Fee>>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        fees.clear()
        fees.addAll(list)
        // 0..list.size is inclusive, so three instalments append four flags; starting from an
        // empty selectList, the last one is what selectList.get(position + 1) reads for the final
        // instalment.
        for (i in 0..list.size){
            selectList.add(false)
        }
        notifyDataSetChanged()
    }

     /**
      * For every selected flag, each fee head of that instalment becomes a FeeCollection of its id
      * and balance, e.g. one selected instalment with three heads yields three entries.
      */
     fun getSelectedItems(): ArrayList<FeeCollection> {
        selectIds.clear()
         for ((index,item) in selectList.withIndex()) {
             if(item){
                 fees[index].forEach {
                     // A head with a null id or balance throws on !! and is skipped, while the
                     // other heads are still added.
                     try {
                         selectIds.add(
                             FeeCollection(
                                 it.id!!,
                                 it.balance!!
                             )
                         )
                     }catch (e:Exception){
                     }
                 }

             }
         }
        return selectIds
    }

    /**
     * Implemented by whatever setFeeListener receives; card clicks in this adapter call addAmount,
     * minAmount and confirmVisible.
     */
    interface FeeListener {
        fun onPayBtnClick(fee: ArrayList<Fee>)
        fun addAmount(amount: Int)
        fun minAmount(amount: Int)
        fun confirmVisible(flag: Boolean)
    }

    /**
     * Empties all three lists together so flags cannot outlive their instalments, then redraws,
     * which leaves the single empty view.
     */
    fun clearData(){
        fees.clear()
        selectList.clear()
        selectIds.clear()
        notifyDataSetChanged()
    }

    /**
     * Takes the fragment directly; this compiles only because FeeListFragment is a FeeListener.
     */
    fun setFeeListener(fragment: FeeListFragment) {
        listener = fragment
    }

}
