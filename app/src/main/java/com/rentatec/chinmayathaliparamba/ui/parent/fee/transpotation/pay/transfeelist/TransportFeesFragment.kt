/*
 * Shows a student's transportation fee rows in two term cards and reports which terms the parent
 * chose to pay to the hosting activity. setUp asks the presenter for the fees, and the presenter
 * answers through addItems. addItems writes the boarding point and builds one row per Term in each
 * card, adding each balance into term1Total or term2Total. A tap on a card toggles termOne or
 * termTwo, but only when that card's total is above zero. The confirm button turns the two flags
 * into 1/0 arguments for OnFragmentInteractionListener.onTermSelected on the listener bound in
 * onAttach.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeelist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.pay.Term
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_transport_fees.*

import java.util.ArrayList

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class TransportFeesFragment :
    BasePresenterFragment<TransFeesContract.Presenter>(),
    TransFeesContract.View {


    /**
     * Set in onAttach and cleared in onDetach. While it is null, the ?. calls in the confirm
     * handler do nothing, so a tap after detach is ignored.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * Selection flags for the two cards. Both start false, so nothing is selected until the user
     * taps a card. The card click listeners change them, and the confirm button reads them.
     */
    var termOne: Boolean = false
    var termTwo: Boolean = false

    /**
     * Sum of the balances added by loadTermOne and loadTermTwo; a card can only be selected while
     * its sum is above zero.
     */
    var term1Total = 0
    /**
     * For example, term-2 balances "500" and "0" give 500, so card 2 can be selected. If every
     * balance is "0", the total stays 0 and taps on card 2 are ignored.
     */
    var term2Total = 0

    /**
     * Koin builds the presenter with this fragment as its parameter, so the presenter can call
     * back into the View methods here. The lookup is lazy and happens on first access, which is
     * the getFees call in setUp.
     */
    override val presenter: TransFeesContract.Presenter by inject { parametersOf(this) }

    override fun closePage() {
        super.closePage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transport_fees, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * getFees is requested before the listeners are wired. The rows come back later through
     * addItems, and until then both totals are 0, so card taps have no effect.
     */
    override fun setUp() {
        activity!!.title = getString(R.string.transportation_fee)
        presenter.getFees()
        trans_confirm_btn.setOnClickListener {

            // The flags map to the listener's arguments: both selected gives (1, 1), term one only
            // gives (1, 0), term two only gives (0, 1). With neither selected the listener is not
            // called and a toast is shown instead.
            if (termOne && termTwo) {// term one and two paying
                listener?.onTermSelected(1, 1)
            } else if (termOne) {// only term one paying
                listener?.onTermSelected(1, 0)
            } else if (termTwo) {// only term two paying
                listener?.onTermSelected(0, 1)
            } else {// send error msg to select one
                showToast(boarding_point, "Please Select At lest One Fee")
            }
        }

        term_1.setBackgroundResource(R.drawable.card_shape_grey)
        term_2.setBackgroundResource(R.drawable.card_shape_grey)

        term_1.setOnClickListener{
            // This check has no braces and guards the whole if/else below. With a zero total the
            // tap changes neither the background nor the flag. Each branch sets both of them
            // together, so the card colour always matches the flag.
            if (term1Total > 0)
            if (termOne) {
                term_1.setBackgroundResource(R.drawable.card_shape_grey)
                termOne = false
            } else {
                term_1.setBackgroundResource(R.drawable.fee_select_shape)
                termOne = true
            }
        }

        term_2.setOnClickListener {
            if (term2Total > 0)
            if (termTwo) {
                term_2.setBackgroundResource(R.drawable.card_shape_grey)
                termTwo = false
            } else {
                term_2.setBackgroundResource(R.drawable.fee_select_shape)
                termTwo = true
            }
        }

    }

    /**
     * Both branches build the same left-moving animation with AppConstants.DURATION. Only the
     * enter argument passed to create differs between entering and leaving.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun showServerErrorResponse(message: String) {
        // The synthetic view is null once the layout is gone. In that case the toast is skipped
        // instead of throwing.
        trans_confirm_btn?.let { showToast(it, message) }
    }

    override fun showProgress() {
        // The null check and the empty catch together mean a progress call that arrives after the
        // view is gone changes nothing and throws nothing.
        try{
            if(progress_bar!=null)
                progress_bar.visibility = View.VISIBLE
        }catch (e:Exception){}
    }

    override fun hideProgress() {
        try{
            if(progress_bar!=null)
                progress_bar.visibility = View.GONE
        }catch (e:Exception){}
    }

    /**
     * Appends rows to the term layouts without clearing them first. A list that comes after the
     * page was left is dropped.
     */
    override fun addItems(boarding: String, term1: ArrayList<Term>, term2: ArrayList<Term>) {
        if (boarding_point == null) return
        boarding_point.text = "Boarding Point : $boarding"
        loadTermOne(term1)
        loadTermTwo(term2)
    }

    private fun loadTermOne(term1: ArrayList<Term>) {
        for (term: Term in term1) {
            // child layout
            val child = LinearLayout(context)
            // Each child gets width 0 and a weight (4, 4, 2, 3), so the row's width is split in
            // those shares. Month and amount get 4/13 each, paid gets 2/13 and balance gets 3/13.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                12f
            )
            params.setMargins(20, 20, 20, 20)
            child.layoutParams = (params)
            child.orientation = LinearLayout.HORIZONTAL
            child.gravity = Gravity.CENTER

            //month
            val tvMonth = TextView(context)
            tvMonth.layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f)
            tvMonth.textSize = 16f
            tvMonth.text = term.month
            tvMonth.setTextColor(Color.BLACK)
            tvMonth.gravity = Gravity.CENTER
            child.addView(tvMonth)

            //amount
            val tvAmount = TextView(context)
            tvAmount.layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f)
            tvAmount.textSize = 16f
            tvAmount.text = term.amount
            tvAmount.setTextColor(Color.BLACK)
            tvAmount.gravity = Gravity.CENTER
            child.addView(tvAmount)

            //paid
            val tvPaid = TextView(context)
            tvPaid.layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f)
            tvPaid.textSize = 16f
            tvPaid.text = term.paid
            tvPaid.setTextColor(Color.BLACK)
            tvPaid.gravity = Gravity.CENTER
            child.addView(tvPaid)

            //balance
            val tvBalance = TextView(context)
            tvBalance.layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f)
            tvBalance.textSize = 16f
            tvBalance.gravity = Gravity.CENTER
            // The balance string is parsed as an integer. A value such as "12.50" throws
            // NumberFormatException here and ends the loop with no catch in this method. For
            // example, "250" is shown in red and adds 250 to term1Total, while "0" is shown in
            // black and adds nothing.
            if (term.balance.toInt() > 0)
                tvBalance.setTextColor(Color.RED)
            else
                tvBalance.setTextColor(Color.BLACK)
            tvBalance.text = term.balance
            term1Total += term.balance.toInt()
            child.addView(tvBalance)

            // The row is appended to the rows already in the card; none are removed.
            layout_term_1.addView(child)
        }

    }

    /**
     * Same row layout as loadTermOne, added to layout_term_2 and summed into term2Total.
     */
    private fun loadTermTwo(term2: ArrayList<Term>) {
        for (term: Term in term2) {
            // child layout
            val child = LinearLayout(context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 12f
            )
            params.setMargins(20, 20, 20, 20)
            child.layoutParams = (params)
            child.orientation = LinearLayout.HORIZONTAL
            child.gravity = Gravity.CENTER

            //month
            val tvMonth = TextView(context)
            tvMonth.layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f)
            tvMonth.textSize = 16f
            tvMonth.text = term.month
            tvMonth.setTextColor(Color.BLACK)
            tvMonth.gravity = Gravity.CENTER
            child.addView(tvMonth)

            //amount
            val tvAmount = TextView(context)
            tvAmount.layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f)
            tvAmount.textSize = 16f
            tvAmount.text = term.amount
            tvAmount.setTextColor(Color.BLACK)
            tvAmount.gravity = Gravity.CENTER
            child.addView(tvAmount)

            //paid
            val tvPaid = TextView(context)
            tvPaid.layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f)
            tvPaid.textSize = 16f
            tvPaid.text = term.paid
            tvPaid.setTextColor(Color.BLACK)
            tvPaid.gravity = Gravity.CENTER
            child.addView(tvPaid)

            //balance
            val tvBalance = TextView(context)
            tvBalance.layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f)
            tvBalance.textSize = 16f
            tvBalance.gravity = Gravity.CENTER
            if (term.balance.toInt() > 0)
                tvBalance.setTextColor(Color.RED)
            else
                tvBalance.setTextColor(Color.BLACK)
            tvBalance.text = term.balance
            // The same parse as the colour check above. A non-integer balance therefore throws
            // before the total is updated.
            term2Total += term.balance.toInt()
            child.addView(tvBalance)

            layout_term_2.addView(child)
        }

    }
    /**
     * The host context must implement OnFragmentInteractionListener, or attaching fails with a
     * RuntimeException. This is a precondition for any activity that shows this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the detached host. Confirm taps after this point reach no
        // listener.
        listener = null
    }

    /**
     * Each argument is 1 for a selected term and 0 otherwise. (0, 0) is never sent, because the
     * confirm handler shows a toast in that case.
     */
    interface OnFragmentInteractionListener {
         fun onTermSelected(term1: Int, term2: Int)
    }

}
