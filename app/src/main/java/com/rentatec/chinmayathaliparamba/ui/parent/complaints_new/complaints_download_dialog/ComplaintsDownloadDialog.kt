/*
 * Shows the files attached to a complaint and lets the user download or open each one. The files
 * travel as a parcelable list in the fragment arguments, set by newInstance and read back in
 * onCreate. Once the view exists, setUp gives them to the injected adapter. The adapter calls back
 * into this dialog, as its DownOpenHelper, to download or open a file, and both actions use
 * DownloadManagerHelper with the same folder path. The callback is cleared in onDetach.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.complaints_new.ComplaintFiles
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.DownloadManagerHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * newInstance and onCreate must use this same key, or the list is lost.
 */
private const val ARG_COMPLAINT = "complaints"

class ComplaintsDownloadDialog : BaseDialogFragment<ComplaintsDownloadDialogContract.Presenter>(),
    ComplaintsDownloadDialogContract.View, DownOpenHelper {

    /**
     * Koin builds the presenter with this dialog passed in as its parameter.
     */
    override val presenter: ComplaintsDownloadDialogContract.Presenter by inject { parametersOf(this) }
    private val adapter: ComplaintsDownloadDialogAdapter by inject()
    /**
     * The list stays empty when there are no arguments or the key is absent.
     */
    private var complaints: ArrayList<ComplaintFiles> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing list falls back to empty, so the adapter gets no rows rather than null.
            complaints = it.getParcelableArrayList(ARG_COMPLAINT) ?: arrayListOf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.complaints_download_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp runs here because it looks up the RecyclerView in the inflated layout.
        setUp()
    }

    override fun setUp() {
        // If the view or the RecyclerView is not found, the adapter is not attached but still
        // receives the items.
        view?.findViewById<RecyclerView>(R.id.rv_complaint_docs)?.adapter = adapter
        adapter.addItems(requireContext(), complaints)
        // This dialog implements DownOpenHelper, so the adapter's callBack routes download and
        // open requests to the methods below.
        adapter.callBack = this
    }

    override fun downloadFile(url: String, downBtn: TextView) {
        try {
            // This folder path matches the one in openFile, so opening looks where downloads are
            // saved.
            DownloadManagerHelper(requireContext()).startDownloading(
                "/chinmaya/complaints/",
                url,
                downBtn
            )
        } catch (e: Exception) {
            // Download failures are ignored
        }

    }

    override fun openFile(title: String) {
        try {
            DownloadManagerHelper(requireContext()).openFile(
                title,
                "/chinmaya/complaints/"
            )
        } catch (e: Exception) {
            // Open failures are ignored
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(complaints: ArrayList<ComplaintFiles>) =
            ComplaintsDownloadDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_COMPLAINT, complaints)
                }
            }
    }

    override fun onDetach() {
        super.onDetach()
        // This drops the adapter's reference to the dialog, so no callback reaches it after
        // detach, when requireContext would throw.
        adapter.callBack = null
    }
}
