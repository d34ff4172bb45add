/*
 * Binds a list of QuestionBank entries to recycler rows showing subject, title and details, each
 * with a button that either opens a file already saved locally or starts its download. addItems
 * must run before any row is bound, since it stores the context and heading colours that onBind
 * reads, then replaces the data and refreshes the list. With no entries, a single placeholder row
 * is shown instead. Button clicks go to the DownOpenHelper set through setCallBack, which gets the
 * cleaned local name to open, or the remote path plus the button to download with.
 */
package com.rentatec.chinmayathaliparamba.ui.questionbank

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.question.QuestionBank
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.showDrawable
import com.github.razir.progressbutton.showProgress

class QuestionBankAdapter(): RecyclerView.Adapter<BaseViewHolder>() {
    private val VIEW_TYPE_NORMAL=1
    private var VIEW_TYPE_EMPTY=0
    /**
     * Stays null until setCallBack runs, and until then clicks make no open or download calls.
     */
    private var callBack: DownOpenHelper?=null
    val questions=ArrayList<QuestionBank>()
    /**
     * Filled by addItems from the heading_color resource and indexed by row position modulo its
     * size, so with five colours row 7 gets colour 2.
     */
    lateinit var color: Array<String>
    var context: Context?=null
    // strips characters that are not kept in the local file name
    val nonFileNameChars = Regex("[^A-Za-z0-9.]")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if(viewType==VIEW_TYPE_NORMAL) {
            val view=
                LayoutInflater.from(parent.context).inflate(R.layout.row_material,parent,false)
            ViewHolder(view)
        } else if (viewType==VIEW_TYPE_EMPTY) {
            val view=
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view,parent,false)
            EmptyViewHolder(view)
        }
        else {
            val view=
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view,parent,false)
            EmptyViewHolder(view)
        }
    }

    /**
     * An empty list still reports one item, so the placeholder row appears, and getItemViewType
     * returns the empty type for it.
     */
    override fun getItemCount(): Int {
        return if (questions.size>0) {
            questions.size
        }
        else {
            1
        }
    }
    override fun getItemViewType(position: Int): Int {
        return if (questions.isNotEmpty()) {
            VIEW_TYPE_NORMAL
        }
        else {
            VIEW_TYPE_EMPTY
        }
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }
    fun addItems(context: Context,list: ArrayList<QuestionBank>) {
        color=context.resources.getStringArray(R.array.heading_color)
        this.context=context
        questions.clear()
        questions.addAll(list)
        notifyDataSetChanged()
    }
    /**
     * The fragment is stored as the DownOpenHelper that receives open and download requests.
     */
    fun setCallBack(fragment: QuestionBankFragment) {
        this.callBack = fragment
    }
    inner class ViewHolder(itemView: View): BaseViewHolder(itemView){
        val name=itemView.findViewById<TextView>(R.id.material_name)
        val title=itemView.findViewById<TextView>(R.id.material_title)
        val detail=itemView.findViewById<TextView>(R.id.material_detail)
        val downBtn=itemView.findViewById<TextView>(R.id.material_dwn_btn)
        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val question=questions[position]
            name.text=question.subject
            // Heading colours cycle by position, so a row keeps its colour when bound again
            name.setBackgroundColor(Color.parseColor(color[position % color.size]))
            title.text= question.title
            detail.text= question.details
            downBtn.tag=question.file
            // Rows are recycled, so visibility and enabled state are set again here; otherwise a
            // reused row could keep a hidden button or one disabled by an earlier download.
            if(question.file!="") {
                downBtn.visibility=View.VISIBLE
                downBtn.isEnabled=true
                // A path ending in "/Unit 1 (b).pdf" gives "Unit 1 (b).pdf", then "Unit1b.pdf",
                // and that is the name looked up in the question bank folder.
                val fileName=question.file.substringAfterLast("/")
                val file=nonFileNameChars.replace(fileName,"")
                val animatedCheck=ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                val doneSize=context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                animatedCheck.setBounds(0,0,doneSize,doneSize)
                // The button starts as Open with a check icon when the file already exists
                // locally, and as Download otherwise.
                if(ValidCheckHelper(context!!).checkFileExistence(file,"/chinmaya/question bank/")) {
                    downBtn.showDrawable(animatedCheck) {
                        buttonTextRes=R.string.open
                    }
                }
                else {
                    downBtn.setText(R.string.download)
                }
                downBtn.attachTextChangeAnimator()
                downBtn.setOnClickListener {
                    try {
                        if(ValidCheckHelper(context!!).checkPermission()) {
                            // Existence is checked again at click time, because the file may have
                            // been downloaded after the row was bound.
                            if (ValidCheckHelper(context!!).checkFileExistence(file,"/chinmaya/question bank/")) {
                                callBack?.openFile(file)
                            } else {
                                downBtn.showProgress {
                                    buttonTextRes=R.string.downloading
                                    progressColor=Color.WHITE
                                }
                                // Disabling the button keeps repeated taps from starting a second
                                // download for the same row.
                                downBtn.isEnabled=false
                                callBack?.downloadFile(question.file,downBtn)
                            }
                        } else {
                            // Without permission, only the dialog is shown and nothing is opened
                            // or downloaded.
                            ValidCheckHelper(context!!).showPermissionDialog()
                        }
                    }
                    catch (e: Exception) {}
                }
            }
            else {
                downBtn.visibility=View.GONE
            }
            }
            catch (e: Exception) {}
        }
        /**
         * Nothing is released here, because the next onBind overwrites the texts, tag and click
         * listener.
         */
        override fun clear() {

        }
    }
}
