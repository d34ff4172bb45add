/*
 * Hosts the centralized info screen, wiring an injected presenter and adapter to the RecyclerView
 * and acting on taps. setUp hides the list, attaches the adapter, registers this fragment as the
 * click callback and asks the presenter for info. The presenter answers through showProgress,
 * addItems, showServerErrorResponse and hideProgress. A tapped link opens through an app chooser,
 * and an empty link shows a toast instead.
 */
package com.rentatec.chinmayathaliparamba.ui.centralizedinfo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.centralizedinfo.CentralizedInfo
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_centralized_info.view.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CentralizedInfoFragment : BasePresenterFragment<CentralizedContract.Presenter>(),
    CentralizedContract.View, CentralizedAdapter.InfoCallBack {

    /**
     * parametersOf(this) passes this fragment to the Koin definition, so the presenter reports
     * back to this view.
     */
    override val presenter by inject<CentralizedContract.Presenter> {
        parametersOf(this)
    }

    private val adapter by inject<CentralizedAdapter> {
        parametersOf(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_centralized_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        activity?.setTitle(getString(R.string.info))
        // The list stays hidden until addItems makes it visible, so the placeholder row appears
        // only after a list arrives, even an empty one.
        view?.rv_info?.visibility = View.GONE
        view?.rv_info?.adapter = adapter
        adapter.setCallBack(this)
        presenter.getInfo()
    }

    /**
     * Entering and leaving both use MoveAnimation.LEFT for AppConstants.DURATION, and the enter
     * flag is passed through so the library can tell the two cases apart.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun addItems(list: ArrayList<CentralizedInfo>) {
        view?.rv_info?.visibility = View.VISIBLE
        adapter.addItems(list)
    }

    override fun onItemClick(link: String) {
        if (link != "") {
            // Any exception from parsing the link or starting the chooser is caught and ignored,
            // and the screen stays as it is.
            try {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(link)
                startActivity(Intent.createChooser(i, "Open With"))
            } catch (e: Exception) {
            }
        } else {
            view?.rv_info?.showToast("No Link Attached With It!!")
        }
    }

    override fun showServerErrorResponse(message: String) {
        view?.rv_info?.showToast(message)
    }

    override fun showProgress() {
        view?.progress_bar?.visibility =View.VISIBLE
    }

    override fun hideProgress() {
        view?.progress_bar?.visibility =View.GONE    }
}
