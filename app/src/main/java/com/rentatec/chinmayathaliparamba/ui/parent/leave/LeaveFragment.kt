/*
 * Hosts the leave list screen. Once the view exists, it attaches the injected adapter to a hidden
 * list, asks the presenter to load leaves, and makes the apply button open ApplyLeaveDialog. The
 * presenter calls back into addItems, which reveals the list and passes the data to the adapter,
 * and into the progress and message methods. When the dialog reports that it was dismissed, the
 * list is loaded again through the presenter.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.leave

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.leave.Leave
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.ui.parent.leave.apply.ApplyLeaveDialog
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class LeaveFragment : BasePresenterFragment<LeaveContract.Presenter>(), LeaveContract.View,
    ApplyLeaveDialog.DismissListener {

    /**
     * Koin builds the presenter with this fragment as a parameter, so the presenter's view
     * callbacks come back here.
     */
    override val presenter: LeaveContract.Presenter by inject { parametersOf(this) }
    /**
     * The adapter is injected the same way, so it is shared for the fragment's lifetime.
     */
    private val adapter: LeaveAdapter by inject { parametersOf(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_leave, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp runs here because it finds its widgets through view, which is only set after
        // onCreateView returns.
        setUp()
    }

    override fun setUp() {
        activity?.setTitle(getString(R.string.leave))
        // The list stays hidden until the first successful load calls addItems.
        view?.findViewById<RecyclerView>(R.id.rv_leave)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rv_leave)?.adapter = adapter
        // Starts the load; the presenter shows and hides the progress bar around the request.
        presenter.getLeave()

        view?.findViewById<Button>(R.id.apply_leave_btn)?.setOnClickListener {
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            val childFragmentManager = childFragmentManager
            ApplyLeaveDialog().apply {
                // Registers this fragment so the dialog can call dismissAddDialog when it closes.
                setCallBack(this@LeaveFragment)
                show(childFragmentManager, null)
            }
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Both branches build the same left-move animation with AppConstants.DURATION; the enter
        // flag alone picks the entering or exiting motion.
        return if (enter) MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        else MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
    }

    override fun addItems(leave: ArrayList<Leave>) {
        try {
            // The list is made visible before the adapter gets the data.
            view?.findViewById<RecyclerView>(R.id.rv_leave)?.visibility = View.VISIBLE
            adapter.addItems(requireContext(), leave)
        }catch (e: Exception){}
    }

    override fun showServerErrorResponse(message: String) {
        // The toast is anchored to the list view, so nothing is shown if the view is already gone.
        view?.findViewById<RecyclerView>(R.id.rv_leave)?.apply {
            showToast(this, message)
        }
    }

    override fun showServerSuccessResponse(message: String) {
        view?.findViewById<RecyclerView>(R.id.rv_leave)?.apply {
            showToast(this, message)
        }
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * Reloads the leaves after the apply dialog closes, so a newly applied leave can appear in the
     * list.
     */
    override fun dismissAddDialog() {
      presenter.getLeave()
    }
}
