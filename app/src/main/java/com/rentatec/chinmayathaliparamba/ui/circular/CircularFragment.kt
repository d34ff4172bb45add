/*
 * Loads the student's circulars through an injected presenter, lists them in a RecyclerView, and
 * downloads or opens circular files when the adapter calls back. onViewCreated sets the title and
 * calls setUp. setUp hides the list, attaches the adapter, registers this fragment with it and
 * asks the presenter to load. The presenter then calls showProgress, then addItems or
 * showServerErrorResponse, then hideProgress. downloadFile and openFile use the same folder, so a
 * file is opened from where it was downloaded.
 */
package com.rentatec.chinmayathaliparamba.ui.circular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.circular.Circular
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.DownloadManagerHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CircularFragment : BasePresenterFragment<CircularContract.Presenter>(),
    CircularContract.View, DownOpenHelper {

    /**
     * Koin passes this fragment as the parameter when building both the presenter and the adapter;
     * both are resolved lazily on first use, which happens in setUp.
     */
    override val presenter: CircularContract.Presenter by inject { parametersOf(this) }

    private val adapter: CircularAdapter by inject { parametersOf(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_circular, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.circular))
        setUp()
    }

    override fun setUp() {
        // The list stays hidden until addItems makes it visible, so after a failed load only the
        // toast appears.
        view?.findViewById<RecyclerView>(R.id.rv_circular)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rv_circular)?.adapter = adapter
        // Hands this fragment to the adapter as its DownOpenHelper.
        adapter.setCallBack(this)
        presenter.getCirculars()
    }

    /**
     * Both branches are the same: the fragment slides from the left on enter and on exit, over
     * AppConstants.DURATION.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun addItems(list: ArrayList<Circular>) {
        // The reply can arrive after the fragment's view is gone; requireView or requireContext
        // would then throw, and the catch drops the items.
        try {
            requireView().findViewById<RecyclerView>(R.id.rv_circular).visibility = View.VISIBLE
            adapter.addItems(requireContext(), list)
        } catch (e: Exception) {
        }
    }

    override fun showServerErrorResponse(message: String) {
        // Nothing is shown once the view is gone.
        view?.let { showToast(it.findViewById(R.id.rv_circular), message) }
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * A new DownloadManagerHelper is built on each call; the folder must match the one openFile
     * uses.
     */
    override fun downloadFile(url: String, downBtn: TextView) {
        try {
            DownloadManagerHelper(requireContext()).startDownloading("/chinmaya/circulars/", url, downBtn)
        } catch (e: Exception) {
        }
    }

    override fun openFile(title: String) {
        try {
            DownloadManagerHelper(requireContext()).openFile(title, "/chinmaya/circulars/")
        } catch (e: Exception) {
        }
    }

}
