/*
 * Parent screen listing complaints, with an add button that opens ComplaintDialog. Koin injects
 * both the presenter and the adapter, each given this fragment as a parameter. On every resume the
 * adapter is cleared and the presenter asked to reload; it answers through addItems, which reveals
 * the list, or through the message callbacks. A success message also triggers a fresh reload. The
 * fragment is the adapter's DownloadCallBack: a tap on a row's download button opens a dialog of
 * that complaint's files.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints_new

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.complaints_new.ComplaintFiles
import com.rentatec.chinmayathaliparamba.data.model.complaints_new.Complaints
import com.rentatec.chinmayathaliparamba.helper.DownloadManagerHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.ui.parent.complaints.ComplaintDialog
import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialog
import com.rentatec.chinmayathaliparamba.utils.showToast

import kotlinx.android.synthetic.main.fragment_complaints.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ComplaintsFragment : BasePresenterFragment<ComplaintsContract.Presenter>(), ComplaintsContract.View,
    ComplaintsAdapter.DownloadCallBack {

    /**
     * Resolved by Koin on first access, with this fragment passed as the view parameter.
     */
    override val presenter: ComplaintsContract.Presenter by inject { parametersOf(this) }
    /**
     * Also built by Koin with this fragment as a parameter; shared by setUp, onResume and the
     * presenter callbacks.
     */
    private val adapter: ComplaintsAdapter by inject { parametersOf(this) }


    override fun closePage() {
        super<ComplaintsContract.View>.closePage()
    }

    /**
     * Reloads on each resume, so the list is fresh after returning from the add dialog or another
     * screen; clearing first removes the old rows while the request runs.
     */
    override fun onResume() {
        super.onResume()
        adapter.clearItems()
        presenter.getComplaints()

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_complaints, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.title = getString(R.string.complaints)
        setUp()
    }

    /**
     * The list stays hidden until the first addItems call, so the empty placeholder is not shown
     * before data arrives.
     */
    override fun setUp() {
        rv_complaints?.visibility = View.GONE
        rv_complaints?.adapter = adapter
        adapter.setCallBack(this)
        add_complaint_btn.setOnClickListener {
            onComplaintClicked()
        }
    }

    private fun onComplaintClicked() {
        ComplaintDialog().show(childFragmentManager, null)
    }

    /**
     * Passes the fragment's context so the adapter can load its colour resources.
     */
    override fun addItems(list: ArrayList<Complaints>) {
       try {
           rv_complaints?.visibility = View.VISIBLE
           adapter.addItems(requireContext(),list)
       }catch (e:Exception){}
    }

    override fun showPrograss() {
        progress_bar?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        progress_bar?.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    /**
     * Drops the adapter's reference to this fragment, so row taps after detaching do nothing.
     */
    override fun onDetach() {
        super.onDetach()
        adapter.setCallBack(null)
    }

    /**
     * The toast hangs off the list view; the safe call skips it when the view is already gone.
     */
    override fun showServerErrorResponse(message: String) {
        rv_complaints?.showToast(message)
    }
    override fun openDownloadDialog(list: ArrayList<ComplaintFiles>) {
        val dialog = ComplaintsDownloadDialog.newInstance(list)
        dialog.show(childFragmentManager, null)

    }

    /**
     * Delegates to DownloadManagerHelper using the current context.
     */
    override fun openFile(title: String, path: String) {
        try {
            DownloadManagerHelper(requireContext()).openFile(title, path)
        } catch (e: Exception) {

        }
    }
    /**
     * Shows the message, then clears and reloads the list, as onResume does.
     */
    override fun showServerSuccessResponse(message: String) {

        rv_complaints?.showToast(message)
        adapter.clearItems()
        presenter.getComplaints()
    }
}
