/*
 * Lists the user's assignments in a RecyclerView, with a spinner that filters them by subject, and
 * passes the list adapter's upload, download, open and delete actions on to the host, the download
 * helper or the presenter. Each resume and each successful server action clears both local lists
 * and both adapters, then asks the presenter for assignments. The presenter answers through
 * addItems, which keeps the full list in subList and fills the spinner with an "All" entry plus
 * one entry per distinct subject. The RecyclerView itself is filled only by filter, which runs
 * when the spinner reports a selection.
 */
package com.rentatec.chinmayathaliparamba.ui.assignment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.assignment.Assignment
import com.rentatec.chinmayathaliparamba.helper.DownloadManagerHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AssignmentFragment : BasePresenterFragment<AssignmentContract.Presenter>(), AssignmentContract.View,
    AssignmentAdapter.UploadCallBack {

    /**
     * The presenter and the list adapter receive this fragment as their parameter, while the
     * spinner adapter receives the hosting activity it inflates rows with.
     */
    override val presenter: AssignmentContract.Presenter by inject {
        parametersOf(this)

    }
    private val adapter: AssignmentAdapter by inject {
        parametersOf(this)

    }
    private val spinnerFillAdapter: AssignmentFilterAdapter by inject {
        parametersOf(requireActivity())
    }

    /**
     * fillList holds the spinner entries in display order, and subList holds every assignment from
     * the last load, which filter draws from.
     */
    private val fillList = ArrayList<Assignment>()
    private val subList = ArrayList<Assignment>()


    override fun onResume() {
        super.onResume()
        subList.clear()
        fillList.clear()
        adapter.clearItems()
        spinnerFillAdapter.clearItems()
        presenter.getAssignments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_assignment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.assignment))
        setUp()
    }

    override fun setUp() {
        // The list stays hidden until addItems makes it visible once data has arrived.
        view?.findViewById<RecyclerView>(R.id.rv_assignment)?.visibility = View.GONE

        view?.findViewById<RecyclerView>(R.id.rv_assignment)?.adapter = adapter
        view?.findViewById<Spinner>(R.id.spinner_assignment_fill)?.adapter = spinnerFillAdapter
        adapter.setCallBack(this)
        view?.findViewById<Spinner>(R.id.spinner_assignment_fill)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // position indexes fillList, so position 0 is the "All" placeholder and the
                    // rest follow subject order.
                    val data = spinnerFillAdapter.getData(position)
                    filter(data.subject)
                }

            }
    }

    override fun addItems(list: ArrayList<Assignment>) {
        try {
            view?.findViewById<RecyclerView>(R.id.rv_assignment)?.visibility = View.VISIBLE
            loadFilter(list)
        } catch (e: Exception) {
        }
    }

    private fun loadFilter(response: ArrayList<Assignment>) {
        subList.clear()
        subList.addAll(response)
        fillList.clear()
        // Placeholder entry whose subject reads "All", so choosing it makes filter keep every
        // assignment.
        fillList.add(Assignment("All","All","All","All","All","All","All","All","All")
        )

        // One spinner entry per distinct subject
        fillList.addAll(response.distinctBy { it.subject })



        spinnerFillAdapter.addItems(fillList)
    }

    private fun filter(text: String) {
        val items = ArrayList<Assignment>()
        // "All" keeps everything; any other subject uses a case-insensitive substring match, so
        // choosing "Math" would also keep "Mathematics".
        if (text == "All") {
            for (d in subList) {
                items.add(d)
            }
        }  else {
            for (d in subList) {
                if (d.subject.toLowerCase().contains(text.toLowerCase())) {
                    items.add(d)
                }
            }
        }
        items.remove(Assignment("All","All","All","All","All","All","All","All","All"))
        // requireContext throws if the fragment is no longer attached when a selection arrives.
        adapter.addItems(requireContext(), items)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Both branches build the same left-moving animation, so entering and leaving look alike.
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun showPrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnUploadListener, or attaching fails with a
        // RuntimeException.
        if (context is OnUploadListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnUploadListener {
        fun openUploadActivity(id: String)
    }

    private var listener: OnUploadListener? = null

    override fun showServerErrorResponse(message: String) {
        view?.findViewById<View>(R.id.rv_assignment)?.let { showToast(it, message) }
    }

    /**
     * Passes the assignment id to the host; after onDetach the listener is null and nothing
     * happens.
     */
    override fun upload(id: String) {
        listener?.openUploadActivity(id)
    }

    /**
     * A new helper is built from the current context on each call and receives the path first,
     * then the url.
     */
    override fun downloadFile(url: String, path: String, downBtn: TextView) {
        try {
            DownloadManagerHelper(requireContext()).startDownloading(
                path,
                url,
                downBtn
            )
        } catch (e: Exception) {
        }
    }

    override fun openFile(title: String, path: String) {

        try {
            DownloadManagerHelper(requireContext()).openFile(
                title,
                path
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Performs the same full reset and reload as onResume, so the list reflects the server after a
     * change such as a deletion.
     */
    override fun showServerSuccessResponse(message: String) {
        view?.findViewById<View>(R.id.rv_assignment)?.let { showToast(it, message) }
        subList.clear()
        fillList.clear()
        adapter.clearItems()



        spinnerFillAdapter.clearItems()
        presenter.getAssignments()
    }

    /**
     * The presenter is asked to delete only when the user confirms; cancel just closes the dialog.
     */
    override fun delete(id: String) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(requireContext())
        builder.setMessage("Are You Sure You Want To Delete This Assignment")
        builder.setPositiveButton("delete") { _, _ ->
            presenter.deleteAssignment(id)
        }
        builder.setNegativeButton("cancel", null)
        builder.show()
    }


}
