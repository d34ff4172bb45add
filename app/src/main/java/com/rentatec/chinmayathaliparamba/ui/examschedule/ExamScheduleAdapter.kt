/*
 * Shows exam schedules in a RecyclerView, or one empty-state row when there are none. addItems
 * replaces the list, loads the heading colour array and redraws. getItemCount and getItemViewType
 * together choose between a row per schedule and a single placeholder. Each row shows its name,
 * status and a cycling colour, and a tap on its card passes that schedule's exams to the callback
 * given to setCallBack. Normal rows only exist after addItems has filled exams, so color is
 * already loaded when they bind.
 */
package com.rentatec.chinmayathaliparamba.ui.examschedule

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.exam.Exams
import com.rentatec.chinmayathaliparamba.data.model.exam.Examschedule
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.google.android.material.card.MaterialCardView

class ExamScheduleAdapter() :RecyclerView.Adapter<BaseViewHolder>(){
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private var VIEW_TYPE_EMPTY=0
    private val VIEW_TYPE_NORMAL=1
    /**
     * Set only through setCallBack; while null, card taps do nothing.
     */
    private var listener: ExamCallBack?=null
    val exams:ArrayList<Examschedule> = ArrayList()
    var context: Context?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than normal also gets the empty layout.
        return if (viewType==VIEW_TYPE_NORMAL) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_exam_schedule, parent, false)
            ViewHolder(view)
        }else if (viewType==VIEW_TYPE_EMPTY) {//empty view
            val view=LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view,parent,false)
            EmptyViewHolder(view)
        }else{
            val view= LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view,parent,false)
            EmptyViewHolder(view)
        }
    }

    /**
     * An empty list still reports one item so the empty view has a row: 0 schedules gives 1, 3
     * schedules give 3.
     */
    override fun getItemCount(): Int {
        return if (exams!=null && exams.size>0){
            exams.size
        }else{
            1
        }
    }

    /**
     * The type depends only on whether the list is empty, never on position, so all rows share one
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!exams.isNullOrEmpty()){
            VIEW_TYPE_NORMAL
        }else {
            VIEW_TYPE_EMPTY
        }
    }

    /**
     * Each holder reads its own data by position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class ViewHolder(itemView:View):BaseViewHolder(itemView){

        val name:TextView= itemView.findViewById(R.id.exam_name)
        val status:TextView= itemView.findViewById(R.id.exam_status)
        val card:MaterialCardView= itemView.findViewById(R.id.card_exams)
        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                // Position indexes exams directly, which holds because the count equals exams.size
                // whenever normal rows are shown.
                val examschedule= exams[position]
                name.text=examschedule.name
                // Heading colours cycle by position, so a row keeps its colour when bound again
                name.setBackgroundColor(Color.parseColor(color[position % color.size]))
                status.text=examschedule.status
                if (examschedule.status=="Active"){

                }else{

                }
                // The click hands over the exams list of the schedule bound to this row.
                card.setOnClickListener {
                    listener?.getExamList(examschedule.exams)
                }
            }catch (e:Exception){}

        }

        override fun clear() {

        }

    }
    /**
     * Filled from the heading_color resource array by addItems.
     */
    lateinit var color:Array<String>
    /**
     * Clearing before adding makes repeated calls replace the list rather than append, and
     * notifyDataSetChanged redraws every row, including the switch between the placeholder and
     * real rows.
     */
    fun addItems(context:Context, list:ArrayList<Examschedule>){
        color=context.resources.getStringArray(R.array.heading_color)
        this.context=context
        exams.clear()
        exams.addAll(list)
        notifyDataSetChanged()
    }
    /**
     * Implemented by ExamScheduleFragment to receive a tapped schedule's exams.
     */
    interface ExamCallBack{
        fun getExamList(list:ArrayList<Exams>)
    }
    fun setCallBack(fragment:ExamScheduleFragment){
        listener = fragment
    }
}
