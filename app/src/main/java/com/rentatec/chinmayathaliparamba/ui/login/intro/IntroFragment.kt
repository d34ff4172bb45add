/*
 * Shows the first page of the login flow. When the view is ready, it warns with a banner if no
 * network is available. It passes clicks on the get-started button to the host activity through
 * OnFragmentInteractionListener. The listener is set in onAttach, and a host that does not
 * implement it fails there with a RuntimeException. It is cleared in onDetach. Entering and
 * leaving both use a move-left animation lasting AppConstants.DURATION.
 */
package com.rentatec.chinmayathaliparamba.ui.login.intro

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.labo.kaji.fragmentanimations.MoveAnimation
import com.tapadoo.alerter.Alerter
import kotlinx.android.synthetic.main.fragment_intro.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class IntroFragment : BasePresenterFragment<IntroContract.Presenter>(), IntroContract.View {


    /**
     * Non-null only between onAttach and onDetach, hence the safe call in the click handler.
     */
    private var listener: OnFragmentInteractionListener? = null


    override val presenter: IntroContract.Presenter by inject { parametersOf(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation because get_start_btn is looked up from the inflated layout.
        setUp()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            // Both branches build the same LEFT move; only the enter flag passed through differs.
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun setUp() {
        checkConectivity()
        get_start_btn.setOnClickListener {
            listener?.onGetStartClicked()
        }
    }

    private fun checkConectivity() {
        // Called from onViewCreated, when the fragment is attached, so requireContext and
        // requireActivity return their values here.
        if (!ValidCheckHelper(requireContext()).isNetworkAvailable()) {
            Alerter.create(requireActivity())
                .setTitle("No Internet Connection")
                .setText("Please Turn On Your Internet Connection")
                .setBackgroundColorRes(R.color.colorError)
                .enableVibration(true)
                .setIcon(R.drawable.ic_cry)
                .show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is OnFragmentInteractionListener) {
            context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the detached fragment from holding on to the activity.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onGetStartClicked()
    }
}
