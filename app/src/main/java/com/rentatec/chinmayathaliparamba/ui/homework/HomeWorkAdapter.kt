/*
 * Shows homework records in a RecyclerView, with a single empty-state row when there are none. A
 * screen fills the list through addItems, which also stores the Context and the heading colour
 * array that binding reads, so addItems must run before any homework row is bound. Each row's
 * ViewHolder fills the text fields and sets up up to three file buttons: the teacher's file, the
 * evaluated file and the student's submission. Each button checks whether a local copy exists in
 * its folder to choose between Open and Download. It then hands open, download, upload and delete
 * actions to the HomeWorkCallBack given through setCallBack.
 */
package com.rentatec.chinmayathaliparamba.ui.homework

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.homework.HomeWork
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.showDrawable
import com.github.razir.progressbutton.showProgress

class HomeWorkAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Filled from the heading_color string array in addItems. Because it is lateinit, it has no
     * value until then.
     */
    lateinit var color: Array<String>
    /**
     * Type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1
    /**
     * Backing list for all homework rows; addItems replaces it whole and clearItems empties it.
     */
    val homeWorks = ArrayList<HomeWork>()
    /**
     * Set only in addItems; the ViewHolder reads it with !! for drawables, dimensions and every
     * ValidCheckHelper it builds.
     */
    var context: Context? = null
    /**
     * Every call on it uses ?., so taps do nothing until setCallBack has run.
     */
    private var callBack: HomeWorkCallBack? = null
    // Strips characters that are not kept in local file names
    val nonFileNameChars = Regex("[^A-Za-z0-9.]")
    /**
     * Inflates a homework row for VIEW_TYPE_NORMAL and the empty layout for any other code, so an
     * unexpected type still gets the placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_NORMAL) {
            ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_homework, parent, false)
            )
        } else if (viewType == VIEW_TYPE_EMPTY) {
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
        } else {
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
        }
    }


    /**
     * Reports one row when the list is empty, so the empty view has a slot; with 3 homeworks it
     * reports 3.
     */
    override fun getItemCount(): Int {
        return if (homeWorks.size > 0) {
            homeWorks.size
        } else {
            1
        }
    }
    /**
     * The type depends only on whether the list has entries, not on position. This matches
     * getItemCount: an empty list yields exactly one row, position 0, of the empty type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (homeWorks.isNotEmpty()) {
            VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_EMPTY
        }
    }

    /**
     * All binding is done by the holder; a homework row reads homeWorks at this position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Inner so that it can read the adapter's list, colours, context and callback.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val subject: TextView = itemView.findViewById(R.id.hw_subject)
        private val name: TextView = itemView.findViewById(R.id.hw_name)
        private val issuedBy: TextView = itemView.findViewById(R.id.hw_issue_by)
        private val issuedOn: TextView = itemView.findViewById(R.id.hw_issue_date)
        private val date: TextView = itemView.findViewById(R.id.hw_date)
        private val details: TextView = itemView.findViewById(R.id.hw_details)
        private val feedBack: TextView = itemView.findViewById(R.id.hw_feed_back)
        private val downBtn: TextView = itemView.findViewById(R.id.hw_down_btn)
        private val upBtn: TextView = itemView.findViewById(R.id.hw_up_btn)
        private val deleteBtn: TextView = itemView.findViewById(R.id.delete_homework)
        private val evalLayout: LinearLayout = itemView.findViewById(R.id.eval_layout)
        private val evalDownBtn: TextView = itemView.findViewById(R.id.hw_eval_down_btn)

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val homework = homeWorks[position]
                subject.text = homework.subject
                // Heading colours cycle by position, so a row keeps its colour when bound again
                subject.setBackgroundColor(Color.parseColor(color[position % color.size]))
                name.text = homework.name
                issuedBy.text = homework.issued_by
                issuedOn.text = homework.issued_on
                date.text = homework.date
                details.text = homework.details
                feedBack.text = homework.feedback
                // The button's tag holds the remote path of the evaluated file.
                evalDownBtn.tag = homework.evaluatedhomework
                // An empty path means there is no evaluated file, so the whole evaluation section
                // is hidden.
                if (homework.evaluatedhomework != "") {
                    evalLayout.visibility = View.VISIBLE
                    // Re-enabled on each bind because a download started from this button disables
                    // it, and recycled holders keep that state.
                    evalDownBtn.isEnabled = true
                    // Only the last path segment is kept, with characters matched by
                    // nonFileNameChars removed. For example, ".../files/Eval Sheet(2).pdf" becomes
                    // "EvalSheet2.pdf", which is the name checked on disk.
                    val fileName =
                        homework.evaluatedhomework.substringAfterLast("/").replace(nonFileNameChars, "")
                    // The check drawable, sized to the doneSize dimension, is shown with the Open
                    // label when the file is already saved locally.
                    val done =
                        ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                    val doneSize = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                    done.setBounds(0, 0, doneSize, doneSize)
                    // The label is chosen at bind time from whether the cleaned name exists in the
                    // evaluated folder.
                    if (ValidCheckHelper(context!!).checkFileExistence(
                            fileName,
                            "/sampleschool/homeworks/evaluated"
                        )
                    ) {
                        evalDownBtn.showDrawable(done) {
                            buttonTextRes = R.string.open
                        }
                    } else {
                        evalDownBtn.setText(R.string.download)
                    }
                    // Lets the progress-button library animate the change between the Download,
                    // Downloading and Open labels.
                    evalDownBtn.attachTextChangeAnimator()
                    // The existence check is repeated on click, so a file that finished
                    // downloading after the bind opens instead of downloading again. Permission is
                    // checked first; without it, only the dialog is shown.
                    evalDownBtn.setOnClickListener {
                        try {
                            if (ValidCheckHelper(context!!).checkPermission()) {
                                if (ValidCheckHelper(context!!).checkFileExistence(
                                        fileName,
                                        "/sampleschool/homeworks/evaluated"
                                    )
                                ) {
                                    callBack?.openFile(
                                        fileName,
                                        "/sampleschool/homeworks/evaluated"
                                    )
                                } else {
                                    // The button shows a white spinner and is disabled before the
                                    // download begins, so further taps cannot start a second one.
                                    evalDownBtn.showProgress {
                                        buttonTextRes = R.string.downloading
                                        progressColor = Color.WHITE
                                    }
                                    evalDownBtn.isEnabled = false
                                    // Download gets the full remote path and the button itself,
                                    // while openFile gets only the cleaned name that the existence
                                    // check looks up.
                                    callBack?.downloadFile(
                                        homework.evaluatedhomework,
                                        "/sampleschool/homeworks/evaluated",
                                        evalDownBtn
                                    )
                                }
                            } else {
                                ValidCheckHelper(context!!).showPermissionDialog()
                            }
                        } catch (ex: Exception) {
                        }
                    }
                } else {
                    evalLayout.visibility = View.GONE
                }
                // The attached file follows the same open-or-download flow, but in the homeworks
                // folder; an empty path hides only this button.
                downBtn.tag = homework.file
                if (homework.file != "") {
                    downBtn.visibility = View.VISIBLE
                    downBtn.isEnabled = true
                    // The name is cleaned the same way as above, so ".../hw 1.docx" is looked up
                    // as "hw1.docx".
                    val fileName = homework.file.substringAfterLast("/").replace(nonFileNameChars, "")
                    val done =
                        ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                    val doneSize = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                    done.setBounds(0, 0, doneSize, doneSize)
                    if (ValidCheckHelper(context!!).checkFileExistence(
                            fileName,
                            "/sampleschool/homeworks/"
                        )
                    ) {
                        downBtn.showDrawable(done) { buttonTextRes = R.string.open }
                    } else {
                        downBtn.setText(R.string.download)
                    }
                    downBtn.attachTextChangeAnimator()
                    downBtn.setOnClickListener {
                        try {
                            if (ValidCheckHelper(context!!).checkPermission()) {
                                if (ValidCheckHelper(context!!).checkFileExistence(
                                        fileName,
                                        "/sampleschool/homeworks/"
                                    )
                                ) {
                                    callBack?.openFile(
                                        fileName, "/sampleschool/homeworks/"
                                    )
                                } else {
                                    downBtn.showProgress {
                                        buttonTextRes = R.string.downloading
                                        progressColor = Color.WHITE
                                    }
                                    downBtn.isEnabled = false
                                    callBack?.downloadFile(
                                        homework.file,
                                        "/sampleschool/homeworks/",
                                        downBtn
                                    )
                                }
                            } else {
                                ValidCheckHelper(context!!).showPermissionDialog()
                            }
                        } catch (ex: Exception) {
                        }
                    }
                } else {
                    downBtn.visibility = View.GONE
                }
                upBtn.tag = homework.uploaded_file
                // Only type "2" homework has a submission button; every other type hides both it
                // and the delete button.
                if (homework.type == "2") {
                    upBtn.visibility = View.VISIBLE
                    upBtn.isEnabled = true
                    // Stays empty when no uploaded_file is set.
                    var fileName = ""
                    if (homework.uploaded_file != "") {
                        fileName = homework.uploaded_file.substringAfterLast("/").replace(nonFileNameChars, "")
                    }
                    // A SUBMITTED homework shows delete and offers to open or fetch the uploaded
                    // copy; any other status shows Submit.
                    if (homework.status == "SUBMITTED") {
                        deleteBtn.visibility = View.VISIBLE
                        val done =
                            ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                        val doneSize = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                        done.setBounds(0, 0, doneSize, doneSize)
                        if (ValidCheckHelper(context!!)
                                .checkFileExistence(
                                    fileName,
                                    "/sampleschool/homeworks/uploads/"
                                )
                        ) {
                            upBtn.showDrawable(done) {
                                buttonTextRes =
                                    R.string.open_submission
                            }
                        } else {
                            upBtn.setText(R.string.view_submission)
                        }
                        upBtn.attachTextChangeAnimator()
                    } else {
                        deleteBtn.visibility = View.GONE
                        upBtn.setText(R.string.submit)
                    }
                    // A fixed copy of the name, for capture by the click listener.
                    val finalFileName = fileName
                    upBtn.setOnClickListener {
                        try {
                            // Status is read from the bound homework at click time. A homework
                            // that is not submitted asks the callback to upload for its id, with
                            // no permission check on this path.
                            if (homework.status == "SUBMITTED") {
                                if (ValidCheckHelper(context!!).checkPermission()) {
                                    if (ValidCheckHelper(context!!).checkFileExistence(
                                            finalFileName,
                                            "/sampleschool/homeworks/uploads/"
                                        )
                                    ) {
                                        callBack?.openFile(
                                            finalFileName,
                                            "/sampleschool/homeworks/uploads/"
                                        )
                                    } else {
                                        upBtn.showProgress {
                                            buttonTextRes = R.string.downloading
                                            progressColor = Color.WHITE
                                        }
                                        upBtn.isEnabled = false
                                        callBack?.downloadFile(
                                            homework.uploaded_file,
                                            "/sampleschool/homeworks/uploads/",
                                            upBtn
                                        )
                                    }
                                } else {
                                    ValidCheckHelper(context!!).showPermissionDialog()
                                }
                            } else {
                                callBack?.upload(homework.id)
                            }
                        } catch (ex: Exception) {
                        }
                    }
                } else {
                    upBtn.visibility = View.GONE
                    deleteBtn.visibility = View.GONE
                }
                // Set on every bind even when the button is hidden. A GONE view receives no taps,
                // so delete can only fire for submitted type "2" homework.
                deleteBtn.setOnClickListener { callBack?.delete(homework.id) }
            } catch (e: Exception) {
            }
        }

        /**
         * No resources to release; every field is overwritten on the next onBind.
         */
        override fun clear() {
        }
    }

    /**
     * Must be called before rows are bound, since it loads the colour array and the context that
     * onBind needs. It then replaces the list and redraws all rows; passing an empty list shows
     * the single empty row.
     */
    fun addItems(context: Context, list: ArrayList<HomeWork>) {
        this.color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        homeWorks.clear()
        homeWorks.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Leaves color and context as they were. With no items, getItemCount reports one empty row.
     */
    fun clearItems() {
        homeWorks.clear()
        notifyDataSetChanged()
    }

    /**
     * Implemented by the hosting screen. downloadFile receives the button that started the
     * download, already disabled and showing progress.
     */
    interface HomeWorkCallBack {
        fun delete(id: String)
        fun upload(id: String)
        fun downloadFile(url: String, path: String, downBtn: TextView)
        fun openFile(title: String, path: String)
    }

    /**
     * The adapter's actions go only to this one fragment.
     */
    fun setCallBack(fragment: HomeWorkFragment) {
        callBack = fragment
    }
}
