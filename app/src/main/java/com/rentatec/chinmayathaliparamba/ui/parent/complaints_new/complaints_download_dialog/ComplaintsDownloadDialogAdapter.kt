/*
 * Lists a complaint's attached files as numbered rows, each with a button labelled Open when the
 * file is already stored locally and Download otherwise. addItems supplies both the list and the
 * Context that row binding needs, so it must run before rows are bound. An empty list is shown as
 * a single placeholder row. Button taps are passed to callBack, which setCallBack points at the
 * dialog.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.complaints_new.ComplaintFiles
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.showDrawable
import com.github.razir.progressbutton.showProgress

class ComplaintsDownloadDialogAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Backing list; addItems replaces its whole contents each time.
     */
    private val files: MutableList<ComplaintFiles> = ArrayList()
    /**
     * Matches any character that is not an ASCII letter, digit or dot. For example, the last path
     * segment "my file(1).pdf" becomes "myfile1.pdf".
     */
    private val nonFileNameChars =  Regex("[^A-Za-z0-9.]")
    /**
     * Receives open and download requests from row buttons; while null, taps do nothing once the
     * permission check passes.
     */
    var callBack: DownOpenHelper? = null
    private var context: Context? = null

    /**
     * Stores the context used during binding for drawables, dimensions and ValidCheckHelper, then
     * refreshes every row.
     */
    fun addItems(context: Context, list: ArrayList<ComplaintFiles>) {
        this.context = context
        files.clear()
        files.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The dialog is stored as the DownOpenHelper that handles row button taps.
     */
    fun setCallBack(dialog: ComplaintsDownloadDialog) {
        callBack = dialog
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 1 is a file row; 0 and any other value get the empty placeholder.
        return when (viewType) {
            1 -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.row_complaint,
                        parent, false
                    )
                )
            }
            0 -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                )
            }

            else -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                )
            }
        }

    }

    /**
     * Reports one item when there are no files so the placeholder shows: 0 files gives 1, 3 files
     * gives 3.
     */
    override fun getItemCount(): Int {
        return if (files.size > 0) {
            files.size
        } else {
            1
        }
    }

    /**
     * The type depends only on whether the list is empty, never on position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (files.isNotEmpty()) {
            1
        } else{
            0
        }
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }


    /**
     * Binds one file row and wires its button to open or download that file.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val no: TextView = itemView.findViewById(R.id.tv_no)
        private val doc: TextView = itemView.findViewById(R.id.tv_doc)
        private val downBtn: TextView = itemView.findViewById(R.id.tv_doc_down_btn)

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                   val complaintFiles = files[position]

                   // Shows a 1-based number, so position 0 displays "1".
                   no.text = (position + 1).toString()
                   doc.text = complaintFiles.doc

                   // A null path throws here, and the outer catch skips the rest of this row's
                   // binding.
                   val file = complaintFiles.path!!
                  // The click handler checks storage for this same name, so both checks look for
                  // the same file.
                  val fileName = file.substringAfterLast("/").replace(nonFileNameChars, "")
                  downBtn.isEnabled = true
                  downBtn.tag = file


                   // Bounds are set to a doneSize square so the check icon has an explicit size.
                   val checkDraw = ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                   val finalSize = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                    checkDraw.setBounds(0,0,finalSize,finalSize)

                    // Looks for fileName under "/chinmaya/complaints/" to choose the button's
                    // initial state.
                    if (ValidCheckHelper(context!!).checkFileExistence(fileName, "/chinmaya/complaints/")) {
                        downBtn.showDrawable(checkDraw){
                            buttonTextRes = R.string.open
                        }

                    } else {
                        downBtn.setText(R.string.download)
                    }

                   downBtn.attachTextChangeAnimator()

                   // Existence is checked again on tap because a download may have finished after
                   // binding.
                   downBtn.setOnClickListener {

                       try {

                        // Without permission, the only action is to show the permission dialog.
                        if (ValidCheckHelper(context!!).checkPermission()) {
                            if (ValidCheckHelper(context!!).checkFileExistence(fileName, "/chinmaya/complaints/")) {
                                callBack?.openFile(fileName)

                            } else {
                                downBtn.showProgress {
                                    progressColor = Color.WHITE
                                }
                                // The button stays disabled while downloading. The callback
                                // receives it so it can update the button.
                                downBtn.isEnabled = false
                                // Passes the full path, not the cleaned-up fileName.
                                callBack?.downloadFile(complaintFiles.path, downBtn)
                            }
                        } else {
                            ValidCheckHelper(context!!).showPermissionDialog()
                        }
                       }catch (e: Exception){}
                   }

               }catch (e: Exception) {}
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        override fun clear() {
        }
    }

}
