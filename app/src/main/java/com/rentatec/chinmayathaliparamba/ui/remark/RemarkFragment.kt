/*
 * Hosts the remark list screen. Once its view exists, it sets the title, hides the list, attaches
 * the injected adapter and asks the presenter to fetch remarks. The presenter answers through
 * addItems, which shows the list and passes the data to the adapter, or through
 * showServerErrorResponse, and it switches the progress bar on and off around the request. The
 * screen enters and leaves with a leftward move animation.
 */
package com.rentatec.chinmayathaliparamba.ui.remark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.remark.Remark
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class RemarkFragment : BasePresenterFragment<RemarkContract.Presenter>(), RemarkContract.View{

    /**
     * Passes this fragment as the injection parameter, which RemarkPresenter's constructor takes
     * as the view it reports back to.
     */
    override val presenter: RemarkContract.Presenter by inject{ parametersOf(this)}
    private val adapter by inject<RemarkAdapter>{ parametersOf(this)}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_remark, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }


    /**
     * Runs from onViewCreated because it looks up views through view. Calling it earlier would
     * find no view and fail on the non-null assertions.
     */
    override fun setUp() {
        activity!!.title = getString(R.string.remark)

        // The list stays hidden until addItems delivers the first result.
        view?.findViewById<RecyclerView>(R.id.rv_remark)!!.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rv_remark)!!.adapter = adapter
        presenter.getRemarks()

    }
    /**
     * Both branches use LEFT; only the enter flag decides whether the fragment is moving in or
     * out.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val anim:Animation
        if (enter) {
            anim = MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }else{
            anim = MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
        return anim
    }


    /**
     * Passes requireContext so the adapter can read the colour array from resources.
     */
    override fun addItems(list: ArrayList<Remark>) {
        try {
            view?.findViewById<RecyclerView>(R.id.rv_remark)!!.visibility = View.VISIBLE
            adapter.addItems(requireContext(), list)
        } catch (e: Exception) {

        }

    }

    /**
     * Shows nothing once the view is destroyed, since a late callback may still call it.
     */
    override fun showServerErrorResponse(message: String) {
        view?.findViewById<RecyclerView>(R.id.rv_remark)?.let { showToast(it, message) }
    }


    override fun showPrograss() {
        try {
            // The progress bar is looked up first, so the call does nothing once the view or the
            // bar is gone.
            if (view?.findViewById<View>(R.id.progress_bar) != null) {
                view?.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Mirrors showPrograss; the presenter calls it on both the success and error paths.
     */
    override fun hidePrograss() {
        try {
            if (view?.findViewById<View>(R.id.progress_bar) != null) {
                view?.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }


}
