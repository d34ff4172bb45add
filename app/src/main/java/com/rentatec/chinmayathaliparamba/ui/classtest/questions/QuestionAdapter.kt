/*
 * Lists class test question files in a RecyclerView, one row per file with its number, description
 * and a button that either opens a stored copy or starts a download. addItems must run before rows
 * bind, because binding reads the context it stores. setCallBack supplies the DownOpenHelper that
 * does the actual opening and downloading. When the list is empty, a single empty-view row is
 * shown instead. The download flag is checked on every button click, not when the row is bound.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.questions

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.classtest.ClassTestFiles
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.showDrawable
import com.github.razir.progressbutton.showProgress

class QuestionAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Replaced as a whole by addItems; its size decides whether file rows or one empty row are
     * shown.
     */
    private val files = ArrayList<ClassTestFiles>()
    private var callBack: DownOpenHelper? = null
    /**
     * Set only by addItems and dereferenced with !! in onBind, so addItems has to be called before
     * any row binds.
     */
    private var context: Context? = null
    /**
     * Read inside the click listener, so a new value from addItems applies to the next tap on
     * every row.
     */
    private var canDownload = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 1: question row, 0: empty view
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_question, parent, false)
                return ViewHolder(
                    view
                )
            }
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
            else -> {
                // Any view type other than 1 or 0 also falls back to the empty view.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    fun addItems(
        context: Context,
        list: ArrayList<ClassTestFiles>,
        canDownload: Boolean
    ) {
        this.context = context
        files.clear()
        files.addAll(list)
        this.canDownload = canDownload
        // Rebinds every row, since the whole list was replaced rather than changed item by item.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // For example, 0 files gives a count of 1 for the empty row, and 3 files gives 3.
        return if (files.size > 0) files.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, not on position, so with files
        // present every position is a question row.
        return if (files.isNotEmpty()) 1 else 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    fun setCallBack(dialog: QuestionsDialog?) {
        this.callBack = dialog
    }

    /**
     * Keeps only ASCII letters, digits and dots; spaces, dashes and every other character are
     * dropped.
     */
    private val nonFileNameChars = "[^A-Za-z0-9.]".toRegex()

    inner class ViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        private val no = itemView.findViewById<TextView>(R.id.tv_no)
        private val doc =
            itemView.findViewById<TextView>(R.id.tv_doc)
        private val downBtn =
            itemView.findViewById<TextView>(R.id.tv_doc_down_btn)

        override fun clear() {
        }

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val file = files[position]
                // Rows are numbered from 1, so position 0 shows "1".
                no.text = (position + 1).toString()
                doc.text = file.doc
                // The last path segment, cleaned by nonFileNameChars, is the name used both to look
                // for a stored copy and to open it. For example, "a/b/Unit 1-Q.pdf" becomes
                // "Unit1Q.pdf".
                val fileName = nonFileNameChars.replace(file.path!!.substringAfterLast("/"), "")
                // A recycled holder may still be disabled from an earlier download at the disable
                // step below, so each bind enables the button again.
                downBtn.isEnabled = true
                downBtn.tag = file.path
                val doneDrawable = ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                val size = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                // The drawable needs bounds before it can be shown; it is drawn as a square with
                // the doneSize dimension as its side.
                doneDrawable.setBounds(0, 0, size, size)
                // The starting label is chosen at bind time: a stored copy in the class test
                // folder gives the check drawable with "open", otherwise the button reads
                // "download".
                if (ValidCheckHelper(context!!).checkFileExistence(
                        fileName,
                        "/chinmaya/class test/"
                    )
                ) {
                    downBtn.showDrawable(doneDrawable) {
                        buttonTextRes = R.string.open
                    }
                } else {
                    downBtn.setText(R.string.download)
                }
                downBtn.attachTextChangeAnimator()
                downBtn.setOnClickListener {
                    try {
                        // Checks run in a fixed order: the download window, then permission, then
                        // whether the file exists. Existence is checked again here because the
                        // file may have been saved after the row was bound.
                        if (canDownload) {
                            if (ValidCheckHelper(context!!).checkPermission()) {
                                if (ValidCheckHelper(
                                        context!!
                                    ).checkFileExistence(fileName, "/chinmaya/class test/")
                                ) {
                                    // The callback gets the cleaned file name rather than the
                                    // path, matching the name used in the existence check.
                                    callBack?.openFile(fileName)
                                } else {
                                    // The progress indicator is shown and the button disabled so
                                    // repeat taps cannot start a second download. The button is
                                    // also passed on, so the callback can update it.
                                    downBtn.showProgress {
                                        progressColor = Color.WHITE
                                    }
                                    downBtn.isEnabled = false
                                    callBack?.downloadFile(file.path, downBtn)
                                }
                            } else {
                                // Without permission only the dialog is shown, so the user has to
                                // tap again once permission is granted.
                                ValidCheckHelper(context!!).showPermissionDialog()
                            }
                        } else {
                            // Shown whenever canDownload is false, whatever the file's state.
                            downBtn.showToast("Student can download exam from start time to the end time only.")
                        }
                    } catch (e: Exception) {

                    }

                }
            } catch (ex: Exception) {
            }
        }
    }
}
