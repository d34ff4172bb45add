/*
 * Shows the transport fee breakdown for two chosen terms before payment. newInstance stores the
 * terms in arguments and onCreate reads them back. onViewCreated then calls setUp, which sets the
 * title, asks the presenter for the confirmation, and wires the pay button to return the terms to
 * the host. The host must implement OnFragmentInteractionListener, because onAttach throws
 * otherwise. The presenter answers through addItems, which writes the total and appends one row
 * per fee line.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeeconfirm

import android.app.ActionBar
import android.content.Context
import android.os.Bundle
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.pay.TransConfirm
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlin.jvm.JvmStatic

private const val ARG_PARAM1 = "term1"
private const val ARG_PARAM2 = "term2"

/**
 * Activities that contain this fragment must implement the
 * [TransfeeConfirmFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [TransfeeConfirmFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TransfeeConfirmFragment : BasePresenterFragment<TransfeeConfirmContract.Presenter>() , TransfeeConfirmContract.View {
    /**
     * Null until onCreate reads the arguments; Bundle.getInt yields 0 for a missing key.
     */
    private var term1: Int? = null
    private var term2: Int? = null

    private var listener: OnFragmentInteractionListener? = null

    /**
     * The fragment is passed as a Koin parameter so the presenter receives this view; resolved
     * lazily on first access.
     */
    override val presenter: TransfeeConfirmContract.Presenter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            term1 = it.getInt(ARG_PARAM1)
            term2 = it.getInt(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transfee_confirm,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * Entering and leaving both slide with MoveAnimation.LEFT over AppConstants.DURATION.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun setUp() {
        activity!!.title=getString(R.string.transportation_fee)

        // If a term is still null, !! throws and the catch leaves the screen without fee rows.
        try {
            presenter.getFeeConfirm(requireContext(), term1!!, term2!!)
        }catch (e:Exception){

        }

        // The click hands back the same terms this screen was built with; after onDetach the
        // listener is null and the click does nothing.
        requireView().findViewById<Button>(R.id.trans_pay_btn).setOnClickListener {
            listener?.onConfirmTermSelected(term1!!, term2!!)
        }
    }

    /**
     * The message is shown through showToast on the pay button's view, and nothing happens once
     * the fragment has no view.
     */
    override fun showServerErrorResponse(message: String) {
        view?.findViewById<View>(R.id.trans_pay_btn)?.showToast(message)
    }

    /**
     * requireView throws IllegalStateException when the view is gone, for example when the
     * presenter calls back after the view is destroyed; the catch turns that into a no-op.
     */
    override fun showProgress() {
        try {
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility= View.VISIBLE
        }catch (e:java.lang.Exception){

        }
    }

    override fun hideProgress() {
        try {
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility= View.GONE
        }catch (e:java.lang.Exception){

        }
    }

    /**
     * Each call appends rows to layout_fees without clearing it, so earlier rows stay. Every row
     * is a horizontal LinearLayout with two TextViews of width 0 and weight 1 each. The width is
     * therefore split evenly, with the month on the left half and the amount on the right.
     */
    override fun addItems(list: ArrayList<TransConfirm>, total: String) {
        requireView().findViewById<TextView>(R.id.tran_total).text =total
        list.forEach {
            val linerLayout = LinearLayout(context)
            val layoutParams = LinearLayout.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,2f);
            // setMargins takes pixels, so the gap is 20px on each side, whatever the screen
            // density.
            layoutParams.setMargins(20, 20, 20, 20)
            linerLayout.layoutParams = layoutParams
            linerLayout.orientation = LinearLayout.HORIZONTAL;
            linerLayout.gravity = Gravity.CENTER;

            val tvMonth = TextView(context)
            tvMonth.layoutParams = LinearLayout.LayoutParams(0,
                    ActionBar.LayoutParams.WRAP_CONTENT, 1f)
            // setTextSize with a float is in sp.
            tvMonth.textSize = 16F
            tvMonth.text = it.month;
            tvMonth.setTextColor(Color.BLACK);
            tvMonth.gravity = Gravity.CENTER
            linerLayout.addView(tvMonth);
            val tvAmount = TextView(context)
            tvAmount.layoutParams = LinearLayout.LayoutParams(0,
                    ActionBar.LayoutParams.WRAP_CONTENT, 1f)
            tvAmount.textSize = 16F
            tvAmount.text = it.amount;
            tvAmount.setTextColor(Color.BLACK);
            tvAmount.gravity = Gravity.CENTER
            linerLayout.addView(tvAmount);
            requireView().findViewById<LinearLayout>(R.id.layout_fees).addView(linerLayout)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity is the only route back for the pay action, so a host without the
        // interface fails immediately.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
       // Dropping the reference means the detached activity is no longer held and later clicks are
       // ignored.
       listener=null;
    }

    interface OnFragmentInteractionListener {
       /**
        * Receives the two term numbers when the user confirms payment.
        */
       fun onConfirmTermSelected(term1: Int, term2: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(term1: Int, term2: Int) =
            TransfeeConfirmFragment().apply {
                // The keys term1 and term2 match the ones onCreate reads back.
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, term1)
                    putInt(ARG_PARAM2, term2)
                }
            }
    }
}
