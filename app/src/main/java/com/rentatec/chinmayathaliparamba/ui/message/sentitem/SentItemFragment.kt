/*
 * Hosts the sent-items screen, with Koin injecting both the presenter and the list adapter. Once
 * the view exists, setUp attaches the adapter to the RecyclerView and only then asks the presenter
 * to load. The presenter answers through addItems, showServerErrorResponse and the progress
 * methods, and each of these acts on the fragment's current view. A callback that arrives after
 * the view is gone makes no change on screen.
 */
package com.rentatec.chinmayathaliparamba.ui.message.sentitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.message.Sent
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class SentItemFragment : BasePresenterFragment<SentContract.Presenter>(),SentContract.View {

    /**
     * Passes this fragment as the injection parameter, which SentPresenter takes as its view.
     */
    override val presenter: SentContract.Presenter by inject { parametersOf(this) }

    private val adapter : SentAdapter by inject()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sent_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity!!.title = getString(R.string.sent_items)
        // setUp finds the RecyclerView through requireView, so it must run only after the view
        // exists.
        setUp()
    }

    override fun setUp() {
        // The adapter goes on the list before the load starts, so the items passed to addItems are
        // shown.
        requireView().findViewById<RecyclerView>(R.id.rv_sent_item).adapter = adapter

        presenter.getSentItems()
    }

    /**
     * Both entering and leaving use the LEFT move for AppConstants.DURATION.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter)
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        else
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
    }

    override fun showPrograss() {
        try {
            // requireView throws once the view is destroyed, and the catch turns a late call from
            // the presenter into no change.
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    override fun hidePrograss() {
        try {
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    override fun addItems(list: ArrayList<Sent>) {
        try {
            // The adapter needs a context for its colour array and dialogs; requireContext throws
            // when the fragment is detached, and the call then does nothing.
            adapter.addItems(requireContext(),list)
        } catch (e: Exception) {
        }
    }

    override fun showServerErrorResponse(message: String) {
        // The toast is raised from the list view; a reply arriving after the view is gone shows none.
        view?.findViewById<View>(R.id.rv_sent_item)?.showToast(message)
    }

}
