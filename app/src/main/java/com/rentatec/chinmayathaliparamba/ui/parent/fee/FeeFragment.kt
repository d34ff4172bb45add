/*
 * Shows the fee screen and turns taps on its four buttons into page indexes 0 to 3, which it hands
 * to the host activity through CallBack. The host is captured in onAttach, which throws if the
 * context does not implement CallBack, and is cleared in onDetach, so taps after detach do
 * nothing. setUp runs from onViewCreated, after the layout is inflated, because it looks the
 * buttons up with requireView().
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.labo.kaji.fragmentanimations.MoveAnimation

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FeeFragment : BasePresenterFragment<FeeContract.Presenter>(), FeeContract.View {

    /**
     * The presenter is resolved lazily from Koin with this fragment passed as a parameter, so the
     * presenter's view is this instance.
     */
    override val presenter by inject<FeeContract.Presenter>{
        parametersOf(this)
    }

    private var listener: CallBack? = null

    override fun closePage() {
        super.closePage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fee, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        // activity!! throws if setUp runs while the fragment has no activity.
        activity!!.setTitle(getString(R.string.fee))
        // Indexes are 0 for academic pay, 1 for academic receipts, 2 for trance pay and 3 for
        // trance receipts, and the host decides which page each index opens.
        requireView().findViewById<TextView>(R.id.academic_pay_btn).setOnClickListener {
            listener?.loadPaymentPages(0)
        }
        requireView().findViewById<TextView>(R.id.academic_view_receipt).setOnClickListener {
            listener?.loadPaymentPages(1)
        }
        requireView().findViewById<TextView>(R.id.trance_pay).setOnClickListener {
            listener?.loadPaymentPages(2)
        }
        requireView().findViewById<TextView>(R.id.trance_view_receipt).setOnClickListener {
            listener?.loadPaymentPages(3)
        }
    }

    /**
     * Both branches build the same leftward move, so entering and leaving differ only by the enter
     * flag passed through.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter) {
            MoveAnimation.create(
                MoveAnimation.LEFT,
                enter, AppConstants.DURATION
            )
        } else {
            MoveAnimation.create(
                MoveAnimation.LEFT,
                enter, AppConstants.DURATION
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here means a host without CallBack crashes at attach time instead of silently
        // ignoring taps.
        if (context is CallBack) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface CallBack{
        fun loadPaymentPages(position: Int)
    }
}
