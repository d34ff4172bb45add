/*
 * Shows assignments in a RecyclerView and falls back to a single empty-state row when the list is
 * empty. addItems replaces the list and also stores the context and heading colour array that row
 * binding reads, so it must run before rows with data are bound. Each row's download and upload
 * buttons check storage permission and whether the file is already saved under a local assignments
 * folder. They then ask the UploadCallBack either to open that file or to download it, and show
 * progress on the button meanwhile. The callback is set through setCallBack and also receives
 * upload and delete requests by assignment id.
 */
package com.rentatec.chinmayathaliparamba.ui.assignment

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.assignment.Assignment
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.showDrawable
import com.github.razir.progressbutton.showProgress

import java.util.ArrayList

class AssignmentAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Backing list read by getItemCount and getItemViewType; addItems and clearItems replace or
     * empty it, then notify that the whole data set changed.
     */
    val assignments = ArrayList<Assignment>()
    private val VIEW_TYPE_NORMAL = 1
    private var VIEW_TYPE_EMPTY = 0
    private var listener: UploadCallBack? = null
    lateinit var color: Array<String>
    var context: Context?=null
    /**
     * Matches every character except ASCII letters, digits and dots, so removing matches turns a
     * last URL segment such as "My Work-1.pdf" into the local name "MyWork1.pdf".
     */
    val nonFileNameChars = Regex("[^A-Za-z0-9.]")
    /**
     * Any view type other than the normal one, including unknown values, gets the empty-state
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View
        return when (viewType) {
            VIEW_TYPE_NORMAL -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.row_assignment, parent, false)
                ViewHolder(view)
            }
            VIEW_TYPE_EMPTY -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)

                EmptyViewHolder(view)
            }
            else -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)

                EmptyViewHolder(view)
            }
        }
    }

    /**
     * An empty list still reports one item so that the empty-state row is shown; a list of 3
     * reports 3.
     */
    override fun getItemCount(): Int {
        return if (assignments.size > 0) {
            assignments.size

        } else {
            1
        }
    }

    /**
     * The type depends only on whether the list is empty, not on position, so either every row is
     * normal or the single row is the empty one.
     */
    override fun getItemViewType(position: Int): Int {
        return if (assignments.isNotEmpty()) {
            VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * The context and colour array are assigned only here, and ViewHolder.onBind dereferences
     * both, so binding a normal row needs this call first.
     */
    fun addItems(context: Context, list: ArrayList<Assignment>) {
        color = context.resources.getStringArray(R.array.heading_color)
       this.context=context
        assignments.clear()
        assignments.addAll(list)
        notifyDataSetChanged()

    }

    /**
     * After this the adapter shows the single empty-state row.
     */
    fun clearItems() {
        assignments.clear()
        notifyDataSetChanged()
    }

    /**
     * The fragment is stored as the UploadCallBack, so it must implement that interface; until
     * this is called, listener is null and every callback request is skipped.
     */
    fun setCallBack(fragment: AssignmentFragment) {
        listener = fragment
    }


    /**
     * Both branches of each check set visibility and text, so a recycled holder does not keep the
     * previous row's buttons or status colour.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val heading: TextView = itemView.findViewById(R.id.assi_name)
        val title: TextView = itemView.findViewById(R.id.assi_title)
        val issued: TextView = itemView.findViewById(R.id.assi_issue_date)
        val lastDate: TextView = itemView.findViewById(R.id.assi_last_date)
        val status: TextView = itemView.findViewById(R.id.assi_status)
        val upBtn: TextView = itemView.findViewById(R.id.as_up_btn)
        val downBtn: TextView = itemView.findViewById(R.id.as_down_btn)
        val deleteBtn: TextView = itemView.findViewById(R.id.delete_assignment)

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val assignment = assignments[position]
                heading.text = assignment.subject
                // Heading colours cycle by position, so a row keeps its colour when bound again
                heading.setBackgroundColor(Color.parseColor(color[position % color.size]))
                title.text = "Topic : " + assignment.title
                issued.text = assignment.issued_on
                lastDate.text = assignment.last_date
                status.text = assignment.status
                // Only a submitted assignment shows the delete button and turns the upload button
                // into a way to view the submission.
                if (assignment.status=="SUBMITTED"){
                    status.setTextColor(context!!.resources.getColor(R.color.green))
                    deleteBtn.visibility = View.VISIBLE
                    upBtn.text="View Submission"
                }else{
                    status.setTextColor(context?.resources!!.getColor(R.color.light_red))
                    deleteBtn.visibility = View.GONE
                    upBtn.text="Submit"
                }
                downBtn.tag = assignment.file
                // An empty file value hides the download button; otherwise the button is
                // re-enabled here, undoing a disable left by an earlier download on a recycled
                // holder.
                if (assignment.file != "") {
                    downBtn.visibility = View.VISIBLE
                    downBtn.isEnabled = true
                    var fileName = assignment.file.substringAfterLast("/")
                    fileName = nonFileNameChars.replace(fileName, "")
                    val checkDrawable = ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                    val doneSize = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                    checkDrawable.setBounds(0, 0, doneSize, doneSize)
                    // The label reflects local storage at bind time: a file already saved under
                    // the assignments folder shows a check and the open text, otherwise the
                    // download text.
                    if (ValidCheckHelper(context!!).checkFileExistence(
                            fileName,
                            "/chinmaya/assignments/"
                        )
                    ) {
                        downBtn.showDrawable(checkDrawable) { buttonTextRes = R.string.open }
                    } else {
                        downBtn.setText(R.string.download)
                    }
                    downBtn.attachTextChangeAnimator()

                    // The click checks permission and existence again because the file may have
                    // been saved or removed since the row was bound.
                    downBtn.setOnClickListener {
                        try {
                            if (ValidCheckHelper(context!!).checkPermission()) {
                                if (ValidCheckHelper(context!!).checkFileExistence(
                                        fileName,
                                        "/chinmaya/assignments/"
                                    )
                                ) {
                                    listener?.openFile(fileName, "/chinmaya/assignments/")
                                } else {
                                    // Progress is shown and the button disabled before the
                                    // request, and the button itself is passed along so the
                                    // callback can change it later.
                                    downBtn.showProgress {
                                        buttonTextRes = R.string.downloading
                                        progressColor = Color.WHITE
                                    }
                                    downBtn.isEnabled = false
                                    listener?.downloadFile(
                                        assignment.file,
                                        "/chinmaya/assignments/",
                                        downBtn
                                    )
                                }
                            } else {
                                ValidCheckHelper(context!!).showPermissionDialog()
                            }
                        }catch (e:Exception){}
                    }
                } else {
                    downBtn.visibility = View.GONE
                }

                upBtn.tag = assignment.uploaded_file
                // Only assignments of type "1" get an upload button.
                if (assignment.type == "1") {
                    upBtn.visibility = View.VISIBLE
                    upBtn.isEnabled = true
                    // Left empty when nothing has been uploaded for this assignment.
                    var fileName = ""
                    if (assignment.uploaded_file!=""){
                        fileName = assignment.uploaded_file.substringAfterLast("/")
                        fileName = nonFileNameChars.replace(fileName, "")
                    }

                    // For submitted work the label shows whether the uploaded file is already
                    // saved under the uploads folder.
                    if (assignment.status=="SUBMITTED"){

                        val checkDrawable = ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                        val doneSize = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                        checkDrawable.setBounds(0, 0, doneSize, doneSize)
                        if (ValidCheckHelper(context!!).checkFileExistence(
                                fileName,
                                "/chinmaya/assignments/uploads/"
                            )
                        ) {
                            upBtn.showDrawable(checkDrawable) { buttonTextRes = R.string.open_submission }
                        } else {
                            upBtn.setText(R.string.view_submission)
                        }
                        upBtn.attachTextChangeAnimator()

                    }
                    // Read-only copy that the click listener captures, holding the name as
                    // computed at this bind.
                    val finalFileName = fileName
                    upBtn.setOnClickListener {
                        try {
                            // Submitted rows open or download the uploaded file, like the download
                            // button but with the uploads folder; other rows ask the callback to
                            // start an upload for this assignment id.
                            if (assignment.status == "SUBMITTED") {
                                if (ValidCheckHelper(context!!).checkPermission()) {
                                    if (ValidCheckHelper(context!!).checkFileExistence(
                                            finalFileName,
                                            "/chinmaya/assignments/uploads/"
                                        )
                                    ) {
                                        listener?.openFile(finalFileName, "/chinmaya/assignments/uploads/")
                                    } else {
                                        upBtn.showProgress {
                                            buttonTextRes = R.string.downloading
                                            progressColor = Color.WHITE
                                        }
                                        upBtn.isEnabled = false

                                        listener?.downloadFile(
                                            assignment.uploaded_file,
                                            "/chinmaya/assignments/uploads/",
                                            upBtn
                                        )
                                    }
                                } else {
                                    ValidCheckHelper(context!!).showPermissionDialog()
                                }
                            } else {
                                listener?.upload(assignment.id)
                            }
                        }catch (e:Exception){}
                    }
                } else {
                    upBtn.visibility = View.GONE
                }
                // Set on every row, though the button is visible only for submitted assignments.
                deleteBtn.setOnClickListener {
                    listener?.delete(assignment.id)
                }
            }catch (e:Exception){}
        }

        /**
         * Nothing to reset, since onBind overwrites each view.
         */
        override fun clear() {}

    }

    /**
     * downloadFile receives the button that shows progress, while openFile receives the sanitised
     * file name plus folder rather than the raw file value.
     */
    interface UploadCallBack {
        fun upload(id: String)
        fun delete(id: String)
        fun downloadFile(url: String, path: String, downBtn: TextView)
        fun openFile(title: String, path: String)
    }
}
