/*
 * Shows a student's subject results in a RecyclerView, with one row per Result, or a single
 * empty-state row when there are none. addItems replaces the list, loads the heading colour
 * palette and keeps the context that is later used to build term rows in code, then refreshes
 * everything. Each row holder fills in the marks and grades and colours the subject heading. It
 * hides the unit-test views for class type 1 and appends a name-and-mark line for every term
 * result. Holders are marked non-recyclable when bound.
 */
package com.rentatec.chinmayathaliparamba.ui.result

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.result.Result
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import org.koin.core.KoinComponent
import org.koin.core.inject

class ResultAdapter :RecyclerView.Adapter<BaseViewHolder>(),KoinComponent{
    /**
     * Set only in addItems. Data rows exist only after addItems has filled the list, so it is
     * initialised whenever a ViewHolder binds.
     */
    lateinit var color:Array<String>
    private val list = ArrayList<Result>()
    /**
     * Stays null until addItems; it is the context for the LinearLayout and TextView rows created
     * in onBind.
     */
    private var context: Context? = null
    val sharedPrefManager:SharedPrefManager by inject()

    override fun getItemCount(): Int {
        // With 0 results this returns 1, so the single empty-state row is still drawn.
        return if (list.size > 0) list.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Every position is type 1 when there is data, and the one position is type 0 when there
        // is none.
        return if (list.isNotEmpty()) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(
                        parent.context
                    ).inflate(
                        R.layout.row_result,
                        parent,
                        false
                    )
                ViewHolder(view)
            }
            0 -> {
                val view =
                    LayoutInflater.from(
                        parent.context
                    ).inflate(
                        R.layout.item_empty_view,
                        parent,
                        false
                    )
                EmptyViewHolder(view)
            }
            else -> {
                // getItemViewType returns only 0 or 1, so this branch is just a fallback to the
                // empty view.
                val view =
                    LayoutInflater.from(
                        parent.context
                    ).inflate(
                        R.layout.item_empty_view,
                        parent,
                        false
                    )
                EmptyViewHolder(
                    view
                )
            }
        }
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Stops RecyclerView from reusing this holder for other positions, so views added in
        // onBind stay with their own row.
        holder.setIsRecyclable(false)
        holder.onBind(position)
    }

    /**
     * Replaces the contents rather than appending. notifyDataSetChanged then rebinds all rows and
     * can switch between the empty type and the data type.
     */
    fun addItems(_context: Context, _list:ArrayList<Result>) {
        context=_context
        color=_context.resources.getStringArray(R.array.heading_color)
        list.clear()
        list.addAll(_list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val subject:TextView=itemView.findViewById(R.id.result_subject)
        private val unitTestMark:TextView=itemView.findViewById(R.id.result_unit_test_mark)
        private val unitTestGrade:TextView=itemView.findViewById(R.id.result_unit_test_grade)
        private val total:TextView=itemView.findViewById(R.id.result_total)
        private val grade:TextView=itemView.findViewById(R.id.result_grade)
        /**
         * Nullable, and used only through a safe call, so a layout without this view just shows no
         * term lines.
         */
        private val termView:LinearLayout?=itemView.findViewById(R.id.result_term_view)
        private val unitTest:LinearLayout=itemView.findViewById(R.id.layout_unit_test)
        private val termText:TextView=itemView.findViewById(R.id.term_text)

        override fun onBind(position: Int) {
            super.onBind(position)
            // Any exception while binding is swallowed, for example an invalid colour string
            // passed to Color.parseColor, and the row keeps whatever was set before it.
            try {
                val result:Result = list[position]
                subject.text=result.subject
                unitTestMark.text=result.unit_total
                unitTestGrade.text=result.unit_grade
                total.text=result.final_mark
                grade.text=result.final_grade

                // For class type 1, both the unit-test section and the term label are hidden.
                if (sharedPrefManager.classType==1){
                    unitTest.visibility=View.GONE
                    termText.visibility=View.GONE
                }


                // Heading colours cycle by position, so a row keeps its colour when bound again
                subject.setBackgroundColor(Color.parseColor(color[position % color.size]))

                // Builds one horizontal line per term result, giving the term name on the left and
                // its mark in the centre.
                for (term_result in result.term_result){
                    val linearlayout=LinearLayout(context)
                    // The third argument gives this line a layout weight of 2 inside termView.
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,2f
                        )
                    // setMargins takes pixels, not dp.
                    params.setMargins(10,5,5,5)
                    linearlayout.layoutParams=params
                    linearlayout.orientation=LinearLayout.HORIZONTAL

                    val terms=TextView(context)
                    // Zero width with weight 1 on both the name and the mark splits the line into
                    // equal halves.
                    terms.layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    // The float setter reads this value as sp.
                    terms.textSize=16F
                    terms.text=term_result.name
                    terms.setTextColor(Color.BLACK)
                    terms.gravity= Gravity.START

                    linearlayout.addView(terms)
                    val marks=TextView(context)
                    marks.layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    marks.textSize=16F
                    marks.text=term_result.mark
                    marks.setTextColor(Color.BLACK)
                    marks.gravity= Gravity.CENTER

                    linearlayout.addView(marks)

                    termView?.addView(linearlayout)

                }
            } catch (e: Exception) {

            }
        }

        /**
         * Nothing is released here because this holder keeps no resources of its own.
         */
        override fun clear() {

        }

    }
}
