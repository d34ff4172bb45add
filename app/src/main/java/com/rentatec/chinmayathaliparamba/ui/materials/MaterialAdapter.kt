/*
 * Shows study materials in a RecyclerView, or a single empty-state row when there are none.
 * addItems must run before rows bind, because it supplies the context and the heading colour array
 * that onBind reads. Each row shows subject, title, details and link. For rows with a file, a
 * button opens the file if it already exists in the study materials folder and starts a download
 * otherwise. Opening and downloading go through the DownOpenHelper set with setCallBack, so if no
 * callback is set, nothing is opened or downloaded.
 */
package com.rentatec.chinmayathaliparamba.ui.materials

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.material.Material
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.showDrawable
import com.github.razir.progressbutton.showProgress

class MaterialAdapter() :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * addItems replaces the whole contents on each call.
     */
    val materials = ArrayList<Material>()
    /**
     * This is lateinit and assigned only by addItems. If a row reads it earlier, it throws inside
     * onBind's catch, and the rest of that row stays unbound.
     */
    lateinit var color: Array<String>;
    private var VIEW_TYPE_EMPTY: Int = 0
    private val VIEW_TYPE_NORMAL: Int = 1
    var context: Context? = null
    /**
     * Removes every character except ASCII letters, digits and dots. For example, "Unit
     * 1-notes.pdf" becomes "Unit1notes.pdf".
     */
    val nonFileNameChars = Regex("[^A-Za-z0-9.]")
    private var callBack: DownOpenHelper? = null

    /**
     * Any view type other than normal also gets the empty holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == VIEW_TYPE_NORMAL) {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.row_material, parent, false)
            ViewHolder(view)
        } else if (viewType == VIEW_TYPE_EMPTY) {
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
        } else {
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            )
        }


    /**
     * An empty list still counts one row so the empty-state view appears: 0 materials gives 1 row,
     * and 3 materials give 3.
     */
    override fun getItemCount(): Int {
        return if (materials.size > 0)
            materials.size
        else
            1
    }

    /**
     * The type depends only on whether the list is empty, never on the position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!materials.isNullOrEmpty())
            VIEW_TYPE_NORMAL
        else
            VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * This re-reads the colours, keeps the context for later binds, and then refreshes every row.
     */
    fun addItems(context: Context, list: ArrayList<Material>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        materials.clear()
        materials.addAll(list)
        notifyDataSetChanged()

    }

    /**
     * The fragment is stored as the DownOpenHelper that receives open and download requests.
     */
    fun setCallBack(fragment: MaterialFragment) {
        callBack = fragment

    }


    inner class ViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.material_name)
        val title: TextView = itemView.findViewById(R.id.material_title)
        val detail: TextView = itemView.findViewById(R.id.material_detail)
        val downBtn: TextView = itemView.findViewById(R.id.material_dwn_btn)
        val linkTxt: TextView = itemView.findViewById(R.id.material_link)
        override fun clear() {

        }

        override fun onBind(position: Int) {
            super.onBind(position)
            // Any exception while binding is caught and ignored, so the row keeps whatever was set
            // before the failure.
            try {
                val material: Material = materials[position]
                name.text = material.subject
                // Heading colours cycle by position, so a row keeps its colour when bound again
                name.setBackgroundColor(Color.parseColor(color[position % color.size]))
                title.text = material.title
                detail.text = material.details
                linkTxt.text=material.link
                downBtn.tag = material.file
                // The button is shown and enabled again here, because a recycled holder may still
                // carry another row's hidden or disabled state.
                if (material.file != "") {
                    downBtn.visibility = View.VISIBLE
                    downBtn.isEnabled = true
                    // For example, a file value of "files/Unit 1-notes.pdf" gives the last segment
                    // "Unit 1-notes.pdf" and then the filename "Unit1notes.pdf", which is the name
                    // used for the existence check and for opening.
                    val lastSegment: String = material.file.substringAfterLast("/")
                    val filename: String = nonFileNameChars.replace(lastSegment, "")
                    val checkDoneIcon =
                        ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                    val iconSize = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                    checkDoneIcon.setBounds(0, 0, iconSize, iconSize)
                    // This check sets only the initial label. The click handler checks again
                    // because the file may have been downloaded since the bind.
                    if (ValidCheckHelper(context!!).checkFileExistence(filename, "/chinmaya/study materials/")) {
                        downBtn.showDrawable(checkDoneIcon) {
                            buttonTextRes = R.string.open
                        }
                    } else {
                        downBtn.setText(R.string.download)
                    }

                    // Lets the progress-button library animate changes between the label, the
                    // progress state and the drawable.
                    downBtn.attachTextChangeAnimator()
                    downBtn.setOnClickListener {
                        try {
                            // Permission is checked on every click; if it is missing, a dialog is
                            // shown and nothing else happens.
                            if (ValidCheckHelper(context!!).checkPermission()) {
                                if (ValidCheckHelper(context!!).checkFileExistence(
                                        filename,
                                        "/chinmaya/study materials/"
                                    )
                                ) {
                                    // Only the cleaned filename is passed, not the full file
                                    // value.
                                    callBack?.openFile(filename)
                                } else {
                                    downBtn.showProgress {
                                        buttonTextRes = R.string.downloading
                                        progressColor = Color.WHITE
                                    }

                                    // Disabling prevents a second download from starting. The
                                    // finished download or the next bind enables the button again.
                                    downBtn.isEnabled = false
                                    // The full file value, not the cleaned name, goes to
                                    // downloadFile together with the button, so the callback can
                                    // update it.
                                    callBack?.downloadFile(material.file, downBtn)
                                }
                            } else {
                                ValidCheckHelper(context!!).showPermissionDialog()
                            }
                        } catch (e: Exception) {

                        }


                    }
                } else {
                    // Rows without a file get no button.
                    downBtn.visibility = View.GONE
                }
            } catch (e: Exception) {

            }

        }


    }





}
