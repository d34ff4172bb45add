/*
 * Feeds a RecyclerView with dashboard tiles built from two lists, titleList for texts and iconList
 * for drawable resource ids, matched by position. When titleList is empty, the adapter reports a
 * single row, and its view type selects an EmptyViewHolder so a placeholder layout is shown.
 * addItems fills both lists and refreshes the whole list. onBindViewHolder hands each position to
 * the holder's onBind. A tap on a tile sends its position to the DashCallBack stored by
 * setCallBack.
 */
package com.rentatec.chinmayathaliparamba.ui.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class DashAdapter() : RecyclerView.Adapter<BaseViewHolder>(){
   /**
    * These two values are the only view types returned by getItemViewType, and onCreateViewHolder
    * compares against them.
    */
   private var VIEW_TYPE_EMPTY=0
    private val VIEW_TYPE_NORMAL=1
    /**
     * Stays null until setCallBack is called, and the safe call in onBind makes taps do nothing
     * until then.
     */
    private var listener:DashCallBack?=null
    val titleList= ArrayList<String>()
    val iconList= ArrayList<Int>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if(viewType==VIEW_TYPE_NORMAL)
        {
            val inflater = LayoutInflater.from(parent.context)
            holder = ViewHolder(inflater.inflate(R.layout.row_dash, parent, false))

        }
        else if (viewType ==VIEW_TYPE_EMPTY)
        {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_empty_view, parent, false)
            holder = EmptyViewHolder(view)
        }
        else
        {
            val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_empty_view, parent, false)
            holder = EmptyViewHolder(view)
        }
        return holder
    }

    // One row is kept for the empty view when there are no items
    override fun getItemCount(): Int {
        return if (titleList.size>0)
                titleList.size
        else
            1
    }

    /**
     * The type depends only on whether titleList is empty, not on position: with 0 titles there is
     * one row of type 0, and with 3 titles all three rows are type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!titleList.isEmpty())
            VIEW_TYPE_NORMAL
        else
            VIEW_TYPE_EMPTY
    }

    /**
     * Replaces both lists rather than appending. Titles and icons are paired by index, so
     * dashIconList needs at least as many entries as dashTitleList, or binding throws.
     */
    fun addItems(
        dashTitleList: Array<String>,
        dashIconList: ArrayList<Int>
    ) {
        titleList.clear()
        iconList.clear()
        titleList.addAll(dashTitleList)
        iconList.addAll(dashIconList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }
    /**
     * The fragment is stored as a DashCallBack, so DashBoardFragment must implement that interface
     * for this assignment to compile.
     */
    fun setCallBack(fragment: DashBoardFragment)
    {
        listener=fragment
    }
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView)
    {
        private val dashTitle: TextView
        private val dashIcon: ImageView
        private val card:LinearLayout
        init {

            dashTitle = itemView.findViewById(R.id.title_dashboard)
            dashIcon = itemView.findViewById(R.id.iv_dash)
            card=itemView.findViewById(R.id.card_dash_board)
        }
        /**
         * The position indexes both titleList and iconList directly; the empty-view row never
         * reaches this holder because its type creates an EmptyViewHolder instead.
         */
        override fun onBind(position: Int) {
            super.onBind(position)
            dashTitle.text = titleList[position]
            dashIcon.setImageResource(iconList[position])
            // Every bind replaces the card's click listener, so a recycled row reports the
            // position it was last bound to.
            card.setOnClickListener {
                listener?.open(position)
            }
        }

        override fun clear() {

        }

    }
    interface DashCallBack
    {
        // Receives the tapped tile's adapter position, which is also its index in titleList and
        // iconList.
        fun open(position: Int)

    }
}
