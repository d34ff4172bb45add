/*
 * Shows a list of circulars in a RecyclerView, or a single empty-state row when the list is empty.
 * addItems must run first: it stores the colour array and context that row binding reads, replaces
 * the list contents and triggers a full redraw. Each row shows heading, description and date. When
 * a row has a file, its button opens the stored local copy or asks the callback to download it,
 * checking permission first.
 */
package com.rentatec.chinmayathaliparamba.ui.circular

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.circular.Circular
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.showDrawable
import com.github.razir.progressbutton.showProgress

class CircularAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * addItems clears and refills this list in place rather than replacing the object.
     */
    val circulars: ArrayList<Circular> = ArrayList()
    private val VIEW_TYPE_NORMAL: Int = 1
    /**
     * The empty type is returned only when circulars is empty, paired with getItemCount reporting
     * 1 so that the single empty row is created.
     */
    private var VIEW_TYPE_EMPTY: Int = 0
    var context: Context? = null

    /**
     * Matches every character other than ASCII letters, digits and dots, so a name like "my
     * file-1.pdf" becomes "myfile1.pdf" before it is checked or opened locally.
     */
    val nonFileNameChars = Regex("[^A-Za-z0-9.]")
    var callBack: DownOpenHelper? = null

    /**
     * Filled from the heading_color resource in addItems; onBind indexes it by position modulo its
     * size.
     */
    lateinit var color: Array<String>


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder?
        when {
            // Any view type other than these two falls back to the empty holder in the else
            // branch.
            viewType == VIEW_TYPE_NORMAL -> {
                viewHolder = ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_circular, parent, false)
                )
            }
            viewType == VIEW_TYPE_EMPTY -> {
                viewHolder = EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                )
            }
            else -> {
                viewHolder = EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false))
            }
        }
        return viewHolder
    }


    /**
     * With no circulars it still reports one item so the empty-view row appears; for example 0
     * circulars gives 1, and 5 gives 5.
     */
    override fun getItemCount(): Int {
        return if (circulars.size > 0)
        {circulars.size}
        else
        {return 1}
    }

    override fun getItemViewType(position: Int): Int {
        return if (!circulars.isEmpty())
        {VIEW_TYPE_NORMAL}
        else
        {VIEW_TYPE_EMPTY}
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * The colours and context are stored before notifyDataSetChanged so the rebind it triggers can
     * read them.
     */
    fun addItems(context: Context,list: ArrayList<Circular>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        circulars.clear()
        circulars.addAll(list)
        notifyDataSetChanged()
    }


    /**
     * Only a CircularFragment is accepted, stored as the DownOpenHelper that rows call to open or
     * download files.
     */
    fun setCallBack(fragment: CircularFragment) {
        this.callBack = fragment
    }

    inner class ViewHolder(itemView: View): BaseViewHolder(itemView){

        val name = itemView.findViewById<TextView>(R.id.circ_name)
        val description = itemView.findViewById<TextView>(R.id.circ_description)
        val date = itemView.findViewById<TextView>(R.id.circ_date)
        val downBtn = itemView.findViewById<TextView>(R.id.circ_download)


        override fun clear() {

        }

        override fun onBind(position: Int) {
            super.onBind(position)

            try {
                val circular = circulars[position]

                name.text = circular.heading

                // Heading colours cycle by position, so a row keeps its colour when bound again
                name.setBackgroundColor(Color.parseColor(color[position % color.size]))

                description.text = circular.description
                date.text = circular.date

                // The button's tag holds the remote file path.
                downBtn.tag = circular.file
                // An empty file string hides the button, so rows without an attachment show only
                // text.
                if (circular.file == "") {
                    downBtn.visibility = View.GONE
                } else {

                    downBtn.visibility = View.VISIBLE
                    downBtn.isEnabled = true
                    // Takes the last path segment, e.g. ".../Notice 1.pdf" gives "Notice 1.pdf",
                    // which the next step reduces to "Notice1.pdf".
                    val fileName = circular.file.substringAfterLast("/")

                    val safeFileName = nonFileNameChars.replace(fileName, "")

                    val doneIcon = ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                    val size = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                    doneIcon.setBounds(0, 0, size, size)

                    // If the sanitised file already exists under /chinmaya/circulars/, the button
                    // shows the check icon with "open"; otherwise it shows "download".
                    if (ValidCheckHelper(context!!).checkFileExistence(safeFileName,"/chinmaya/circulars/")) {
                        downBtn.showDrawable(doneIcon) { buttonTextRes = R.string.open }
                    } else downBtn.setText(R.string.download)
                    downBtn.attachTextChangeAnimator()

                    // Permission is checked first, then existence is checked again at click time,
                    // since a download may have finished after the row was bound.
                    downBtn.setOnClickListener {
                        try {
                            when {
                                ValidCheckHelper(context!!).checkPermission() -> {
                                    when {
                                        ValidCheckHelper(context!!).checkFileExistence(
                                            safeFileName,
                                            "/chinmaya/circulars/" ) -> {
                                            callBack?.openFile(safeFileName)
                                        }
                                        else -> {
                                            downBtn.showProgress {
                                                buttonTextRes = R.string.downloading
                                                progressColor = Color.WHITE
                                            }
                                            // A disabled button ignores further taps while
                                            // downloading; the button itself is passed to
                                            // downloadFile along with the remote path.
                                            downBtn.isEnabled=false
                                            callBack?.downloadFile(circular.file,downBtn)
                                        }
                                    }
                                }
                                else -> {
                                    // Without permission nothing is opened or downloaded; only the
                                    // dialog is shown.
                                    ValidCheckHelper(context!!).showPermissionDialog()
                                }
                            }
                        }catch (e:Exception){}
                    }

                }
            }catch (e:Exception){}
        }
    }
}
