/*
 * Lists the student's academic fees and lets the parent pick which ones to pay. setUp attaches the
 * injected adapter, registers the fragment as its fee listener and asks the presenter to load
 * fees. The presenter then answers through showProgress, addItems, showServerErrorResponse and
 * hideProgress. The overrides addAmount, minAmount, confirmVisible and onPayBtnClick keep the
 * total text, confirm bar and selectIds in step with the choices. The confirm button hands the
 * adapter's selected items to the host, which onAttach requires to implement CallBack.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feelist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.Fee
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_fee_list.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FeeListFragment : BasePresenterFragment<FeeListContract.Presenter>(),
    FeeListContract.View, FeeListAdapter.FeeListener {
    /**
     * The presenter is built with this fragment as its view, so its callbacks arrive at the View
     * overrides below.
     */
    override val presenter: FeeListContract.Presenter by inject { parametersOf(this) }
    private val adapter: FeeListAdapter by inject { parametersOf(this) }
    private var listener: CallBack? = null
    /**
     * Each onPayBtnClick call rebuilds this list, pairing every fee's id with its balance.
     */
    val selectIds = arrayListOf<FeeCollection>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_fee_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        rv_fee_list.adapter = adapter
        adapter.setFeeListener(this)
        // getFees only queues an asynchronous request, so hiding the list on the next line still
        // happens before addItems shows it again.
        presenter.getFees()
        rv_fee_list.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.academic_confirm_btn).setOnClickListener {
            val list = adapter.getSelectedItems()
            // With nothing selected, the button only shows a toast. Otherwise the selection goes
            // to the host, and after onDetach the null listener skips that call.
            if (list.isEmpty()) {
                rv_fee_list.showToast("Please Select At least One Fee")
            } else
                listener?.onFeeConfirm(list)
        }
    }

    override fun confirmVisible(flag: Boolean) {
        if (flag)
            requireView().findViewById<LinearLayout>(R.id.academic_confirm_layout).visibility = View.VISIBLE
        else
            requireView().findViewById<LinearLayout>(R.id.academic_confirm_layout).visibility = View.GONE
    }

    override fun addAmount(amount: Int) {
        if (requireView().findViewById<TextView>(R.id.total_pay_amount).text == "")
            requireView().findViewById<TextView>(R.id.total_pay_amount).text = amount.toString()
        else {
            val sum: Double = requireView().findViewById<TextView>(R.id.total_pay_amount)
                .text.toString().toDouble() + amount
            requireView().findViewById<TextView>(R.id.total_pay_amount).text = sum.toString()
        }

    }

    override fun minAmount(amount: Int) {
        if (requireView().findViewById<TextView>(R.id.total_pay_amount)
                .text.toString().toDouble() == 0.0
        )
            requireView().findViewById<TextView>(R.id.total_pay_amount).text = amount.toString()
        else {
            val min: Double = requireView().findViewById<TextView>(R.id.total_pay_amount)
                .text.toString().toDouble() - amount
            requireView().findViewById<TextView>(R.id.total_pay_amount).text = min.toString()
        }
    }

    override fun onPayBtnClick(fee: ArrayList<Fee>) {
        // Each call replaces the earlier selection instead of adding to it.
        selectIds.clear()
        for (item in fee)
            try {
                selectIds.add(FeeCollection(item.id!!, item.balance!!))
            } catch (e: Exception) {
                // fees without an id or balance are skipped
            }
    }

    /**
     * Both branches slide from the LEFT with the same duration, so entering and leaving look alike
     * apart from the enter flag.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation =
        if (enter) MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        else MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)

    override fun showServerErrorResponse(message: String) {
        rv_fee_list?.showToast(message)
    }

    override fun closePage() {
        super.closePage()
    }

    /**
     * requireView throws when the fragment has no view, and the catch then turns a late presenter
     * callback into a no-op.
     */
    override fun showProgress() {
        try {
            val progressBar: ProgressBar? = requireView().findViewById(R.id.progress_bar)
            if (progressBar != null) {
                progressBar.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }
    }

    override fun hideProgress() {
        try {
            val progressBar: ProgressBar? = requireView().findViewById(R.id.progress_bar)
            if (progressBar != null) {
                progressBar.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Each inner list is one group of fees. The whole nested list goes to the adapter with the
     * context, and the list hidden in setUp becomes visible.
     */
    override fun addItems(list: ArrayList<ArrayList<Fee>>) {
        try {
            requireView().findViewById<RecyclerView>(R.id.rv_fee_list).visibility = View.VISIBLE
            adapter.addItems(requireContext(), list)
        } catch (e: Exception) {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks CallBack fails straight away, not at the first confirm.
        if (context is CallBack) listener = context
        else throw  RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface CallBack {
        fun onFeeConfirm(list: ArrayList<FeeCollection>)
        fun onFeeClear()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen drops the adapter's loaded fees and tells the host to clear what it
        // was given through onFeeConfirm.
        adapter.clearData()
        listener?.onFeeClear()
    }
}
