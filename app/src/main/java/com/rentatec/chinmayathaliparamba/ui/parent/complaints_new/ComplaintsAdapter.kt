/*
 * Displays a parent's complaints in a RecyclerView, with one placeholder row when there are none.
 * addItems swaps in a fresh list, keeps the context and loads the heading colour array, and
 * clearItems empties it; both redraw the whole list. Each row fills its text fields from one
 * complaint and shows a download button only when that complaint has files. Tapping the button
 * passes those files to the DownloadCallBack registered through setCallBack, if one is still set.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints_new

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.complaints_new.ComplaintFiles
import com.rentatec.chinmayathaliparamba.data.model.complaints_new.Complaints
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

class ComplaintsAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Replaced wholesale by addItems and emptied by clearItems; rows read from it by position on
     * every bind.
     */
    val complaints: ArrayList<Complaints> = ArrayList()
    var context: Context? = null
    /**
     * Read at click time, so it is null after the fragment detaches and calls setCallBack(null),
     * and taps then do nothing.
     */
    private var listener: DownloadCallBack? = null
    /**
     * Assigned only in addItems; reading it before the first addItems call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var color:Array<String>
    val nonFileNameChars = Regex("[^A-Za-z0-9.]")
       var count=0

    /**
     * Type 1 gives a complaint row; 0 or any other value gives the empty placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_complaints, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * An empty list still reports one item so the placeholder can be drawn: 3 complaints give 3
     * rows, 0 complaints give 1 placeholder.
     */
    override fun getItemCount(): Int {
        return if (complaints.size>0) {
            complaints.size
        } else {
            1
        }
    }

    // 1 = complaint row, 0 = empty placeholder
    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, chosen only by whether the list is empty, which
        // matches the single placeholder from getItemCount.
        return if (complaints.isNotEmpty()) {
            1
        } else {
            0
        }
    }

    /**
     * Both holder kinds bind themselves through BaseViewHolder.onBind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Redraws everything because the count can jump between 1 placeholder and n rows.
     */
    fun addItems(context: Context,list: ArrayList<Complaints>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context=context
        complaints.clear()
        complaints.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Afterwards getItemCount returns 1 and the placeholder shows.
     */
    fun clearItems() {
        complaints.clear()
        notifyDataSetChanged()
    }
    /**
     * Inner so that binding can read the adapter's complaints and listener.
     */
    inner class ViewHolder constructor(itemView: View) : BaseViewHolder(itemView){
        override fun clear() {}

        /**
         * Views are looked up once per holder and reused each time it is rebound.
         */
        private val complaintText: TextView = itemView.findViewById(R.id.complaint)
        private val remarkText: TextView = itemView.findViewById(R.id.remark)
        private val dateText: TextView = itemView.findViewById(R.id.date)
        private val batchText: TextView = itemView.findViewById(R.id.batch)
        private val statusText: TextView = itemView.findViewById(R.id.status)
        private val dwnBtn: TextView = itemView.findViewById(R.id.download)

        override fun onBind(position: Int) {
            super.onBind(position)
          try {
              val complaint : Complaints= complaints[position]

              complaintText.text = complaint.complaint
              dateText.text = complaint.date
              remarkText.text = "Remark : ${complaint.remark}"
              statusText.text = complaint.status
              batchText.text = complaint.batch
              // Both branches set visibility, because a recycled holder keeps whatever the
              // previous complaint left.
              if(complaint.files.isEmpty()){
                  dwnBtn.visibility=View.GONE

              }else{
                  dwnBtn.visibility=View.VISIBLE
              }
                  // The lambda captures this complaint's own file list; the listener is looked up
                  // only when the button is tapped.
                  dwnBtn.setOnClickListener{
                      listener?.openDownloadDialog(complaint.files)
                  }




          }catch (e:Exception){}
        }
        }




    /**
     * Takes the fragment or null; ComplaintsFragment passes null in onDetach.
     */
    fun setCallBack(fragment: ComplaintsFragment?) {
        this.listener = fragment
    }

    /**
     * Implemented by ComplaintsFragment, which shows a file dialog for openDownloadDialog and
     * hands openFile to DownloadManagerHelper.
     */
    interface DownloadCallBack {
        fun openDownloadDialog(list: ArrayList<ComplaintFiles>)
        fun openFile(title: String, path: String)
    }
}
