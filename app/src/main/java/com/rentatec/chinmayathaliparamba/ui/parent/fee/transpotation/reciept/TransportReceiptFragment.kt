/*
 * Shows the current student's transport fee receipts in a list. Once the layout is inflated, setUp
 * attaches an injected adapter to the recycler view and asks the presenter to load the receipts.
 * The presenter, built by Koin with this fragment as its view, then calls back addItems,
 * showServerErrorResponse and the progress methods.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.transportation.reciept.TransportReceipt
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_reciept_transport.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 */
class TransportReceiptFragment : BasePresenterFragment<TransportReceiptContract.Presenter>(),TransportReceiptContract.View {

    /**
     * Koin creates the presenter lazily on first access, passing this fragment in as its view.
     */
    override val presenter: TransportReceiptContract.Presenter by inject{
        parametersOf(this)
    }

    /**
     * The adapter is also created lazily by Koin, with this fragment as its parameter.
     */
    private val adapter:TransportReceiptAdapter by inject{
        parametersOf(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reciept_transport, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp runs here because synthetic references such as rv_transport_receipt resolve only
        // after the view exists.
        setUp()
    }


    override fun setUp() {
        // The adapter is attached before the fetch starts, so receipts passed to addItems go to a
        // list that is already on screen.
        rv_transport_receipt.adapter=adapter
        presenter.getReceipts()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean,
                                   nextAnim: Int): Animation? {
        // Both branches build a LEFT move animation of AppConstants.DURATION and pass the enter
        // flag through.
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun addItems(list: ArrayList<TransportReceipt>) {
        try {
            // requireContext throws if the fragment is detached, and the catch then drops a late
            // result without an error.
            adapter.addItems(requireContext(),list)
        }catch (e:Exception){}
    }

    override fun showServerErrorResponse(message: String) {
        // The safe call skips the toast when the recycler view is null, for example after the view
        // is destroyed.
        rv_transport_receipt?.showToast(message)
    }

    override fun showPrograss() {
        try {
            // A null progress bar, as after the view is gone, leaves the call with no effect.
            progress_bar?.visibility= View.VISIBLE
        }catch (e:Exception){

        }
    }

    override fun hidePrograss() {
        try {
            progress_bar?.visibility= View.GONE
        }catch (e:Exception){

        }
    }

}
