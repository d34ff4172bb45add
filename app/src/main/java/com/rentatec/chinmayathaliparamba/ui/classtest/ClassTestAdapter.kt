/*
 * Shows a list of class tests in a RecyclerView and hands every file, upload and delete action to
 * a listener, which setCallBack sets to the fragment. The adapter draws one placeholder row when
 * the list is empty. addItems must run before data rows are bound, because it sets the context and
 * heading colours that onBind reads. A row's upload button does one of three things. For a
 * submitted test it opens the local copy or starts a download. For an open test it starts an
 * upload. Otherwise it shows a toast.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.classtest.ClassTest
import com.rentatec.chinmayathaliparamba.data.model.classtest.ClassTestFiles
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.showProgress

class ClassTestAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Only addItems sets this, and onBind dereferences it with !!.
     */
    var context: Context? = null
    private var listener: ClassTestListener? = null
    /**
     * addItems replaces this list wholesale. When it is empty, getItemCount still reports one row
     * so the placeholder is shown.
     */
    val classTests = ArrayList<ClassTest>()
    /**
     * Assigned in addItems, together with the list that makes data rows exist.
     */
    lateinit var color : Array<String>
    // Strips everything but letters, digits and dots to build the local file name
    val nonFileNameChars = Regex("[^A-Za-z0-9.]")

    /**
     * View type 1 gets a real test row; 0 and any other value get the empty placeholder layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.row_class_test, parent, false)
                ViewHolder(view)
            }
            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * Never returns less than 1. For example, 0 tests gives 1 placeholder row, and 3 tests gives 3
     * rows.
     */
    override fun getItemCount(): Int {
        return if (classTests.size > 0) {
            classTests.size
        } else {
            1
        }
    }

    /**
     * The type depends only on whether the list is empty, not on position, so all rows share one
     * type at any time.
     */
    override fun getItemViewType(position: Int): Int {
        return if (classTests.isNotEmpty()) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * The colours and context are stored before notifyDataSetChanged so the rebinds it triggers
     * can read them.
     */
    fun addItems(context: Context, list: ArrayList<ClassTest>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        classTests.clear()
        classTests.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() {
        classTests.clear()
        notifyDataSetChanged()
    }

    /**
     * Passing null clears the listener; every click then does nothing, because all calls go
     * through ?.
     */
    fun setCallBack(fragment: ClassTestFragment?) {
        listener = fragment
    }

    /**
     * Callbacks for the adapter's actions. The adapter itself only sets labels, progress state and
     * enabled state on the buttons.
     */
    interface ClassTestListener {
        fun openDownloadDialog(
            list: ArrayList<ClassTestFiles>,
            canDownload: Boolean
        )

        /**
         * Receives the button so the implementation can act on the same button that is showing the
         * download progress.
         */
        fun downloadFile(url: String, path: String, downBtn: TextView)

        fun openFile(title: String, path: String)

        fun upload(id: String)

        fun deleteTest(id: String)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val sub: TextView = itemView.findViewById(R.id.test_subject)
        private val details: TextView = itemView.findViewById(R.id.test_details)
        private val title: TextView = itemView.findViewById(R.id.test_name)
        private val issueDate: TextView = itemView.findViewById(R.id.test_start_time)
        private val lastDate: TextView = itemView.findViewById(R.id.test_finish_time)
        private val status: TextView = itemView.findViewById(R.id.test_status)
        private val dwnBtn: TextView = itemView.findViewById(R.id.test_down_btn)
        private val upBtn: TextView = itemView.findViewById(R.id.test_up_btn)
        private val deleteBtn: TextView = itemView.findViewById(R.id.delete_test)

        @SuppressLint("SetTextI18n")
        public override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val test: ClassTest = classTests[position]
                // Heading colours cycle by position, so a row keeps its colour when bound again
                sub.setBackgroundColor(Color.parseColor(color[position % color.size]))
                sub.text = test.subject
                details.text = "Details : ${test.details}"
                title.text = test.name
                issueDate.text = test.startTime
                lastDate.text = test.finishTime
                status.text = test.status
                dwnBtn.setOnClickListener { listener?.openDownloadDialog(test.files,test.canDownload) }
                // Keeps the text after the last "/" and drops everything but letters, digits and
                // dots. For example, "files/My Test-1.pdf" becomes "MyTest1.pdf". An empty
                // uploadedFile stays "".
                val fileName = if (test.uploadedFile != ""){
                    nonFileNameChars.replace(test.uploadedFile.substringAfterLast("/"), "")
                }else{""}
                // Holders are recycled, and a download click disables the button, so each bind
                // turns it back on.
                upBtn.isEnabled = true
                upBtn.tag = test.uploadedFile
                // An exact, case-sensitive match; any other status value takes the Submit branch.
                if (test.status == "SUBMITTED") {
                    status.setTextColor(context!!.resources.getColor(R.color.green))
                    deleteBtn.visibility = View.VISIBLE
                    upBtn.text = "View Submission"
                    // The label depends on whether checkFileExistence reports the file name in the
                    // uploads folder: open_submission if it does, view_submission if not. The
                    // plain text set just above is replaced either way.
                    if (ValidCheckHelper(context!!).checkFileExistence(
                            fileName,
                            "/chinmaya/class test/uploads/"
                        )
                    ) {
                        upBtn.setText(R.string.open_submission)
                    } else {
                        upBtn.setText(R.string.view_submission)
                    }
                    // Lets the button use the progress-button library's showProgress text
                    // animation when a download starts on click.
                    upBtn.attachTextChangeAnimator()
                } else {
                    status.setTextColor(context?.resources!!.getColor(R.color.light_red))
                    // The delete button is only shown for submitted tests.
                    deleteBtn.visibility = View.GONE
                    upBtn.text = "Submit"
                }

                // The listener captures this bind's test and fileName, so a click acts on the data
                // the row was last bound with.
                upBtn.setOnClickListener {
                    try {
                        if (test.status == "SUBMITTED") {
                            // Permission is checked first. Without it, only the permission dialog
                            // is shown and no file is opened or downloaded.
                            if (ValidCheckHelper(context!!).checkPermission()) {
                                if (ValidCheckHelper(context!!).checkFileExistence(
                                        fileName,
                                        "/chinmaya/class test/uploads/"
                                    )
                                ) {
                                    listener?.openFile(
                                        fileName,
                                        "/chinmaya/class test/uploads/"
                                    )
                                } else {
                                    // Shows a spinner with the downloading text and disables the
                                    // button, so a second tap can't start another download until
                                    // the row is bound again.
                                    upBtn.showProgress {
                                        buttonTextRes = R.string.downloading
                                        progressColor = Color.WHITE
                                    }
                                    upBtn.isEnabled = false
                                    listener?.downloadFile(
                                        test.uploadedFile,
                                        "/chinmaya/class test/uploads/",
                                        upBtn
                                    )
                                }
                            } else {
                                ValidCheckHelper(context!!).showPermissionDialog()
                            }
                        }else if (test.canSubmit) {
                            listener?.upload(test.id)
                        } else {
                            upBtn.showToast("Student can submit exam from start time to the end time only.")
                        }
                    } catch (_: Exception) {
                    }
                }
                deleteBtn.setOnClickListener {
                    listener?.deleteTest(test.id)
                }
            } catch (_: Exception) {
            }
        }

        /**
         * Empty, since the holder keeps no state that needs releasing.
         */
        override fun clear() {
        }
    }
}
