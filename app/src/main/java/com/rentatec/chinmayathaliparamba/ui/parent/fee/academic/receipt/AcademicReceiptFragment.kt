/*
 * Shows academic receipts with a batch filter spinner. Once the view exists, setUp attaches the
 * injected adapter and requests receipts with a null batch id. It then registers this fragment as
 * the row-tap callback and makes each spinner selection request receipts for that batch. The
 * presenter answers through addItems: the two-list form also refills the spinner, while the
 * one-list form refreshes only the rows. A tapped receipt opens its URL through a chooser, or
 * shows a toast when the URL is empty.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.viewreceipt.AcademicReceipt
import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.Batch
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.ui.reportcard.ReportCardAdapter
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showSnackeBar
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AcademicReceiptFragment : BasePresenterFragment<AcademicReceiptContract.Presenter>(),
    AcademicReceiptContract.View,AcademicReceiptAdapter.CallBack,ReportCardAdapter.CallBack {

    /**
     * Koin resolves this lazily, passing this fragment as the presenter's view.
     */
    override val presenter: AcademicReceiptContract.Presenter by inject { parametersOf(this) }

    private val adapter: AcademicReceiptAdapter by inject { parametersOf(this) }
    /**
     * requireActivity() runs on first access, which in this class is setUp, so the fragment must
     * be attached by then.
     */
    private val spinnerAdapter: AcademicSpinnerAdapter by inject { parametersOf(requireActivity()) }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_academic_receipt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp finds its views through view, so it must run after the view exists; before that,
        // every lookup is null and is silently skipped.
        setUp()
    }

    override fun setUp() {
        view?.findViewById<RecyclerView>(R.id.rv_academic_receipt)?.adapter =adapter
        // The request goes out before setCallBack, which is fine because the listener is read only
        // when a row is tapped.
        presenter.getReceipts(null)
        adapter.setCallBack(this)

        view?.findViewById<Spinner>(R.id.spinner_batch)?.adapter= spinnerAdapter

        view?.findViewById<Spinner>(R.id.spinner_batch)
            ?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) { presenter.getReceipts(spinnerAdapter.getItem(position).id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

    }

    /**
     * Entering and exiting use the same leftward move animation, lasting AppConstants.DURATION.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)

        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    /**
     * The spinner is filled before the rows, and requireContext throws if the fragment is
     * detached, inside the try block.
     */
    override fun addItems(list: ArrayList<AcademicReceipt>, spinnerList: ArrayList<Batch>) {
        try {
            loadBatchSpinner(spinnerList)
            adapter.addItems(
                this@AcademicReceiptFragment.requireContext(),list)
        } catch (e: Exception){

        }    }

    /**
     * Used for responses without batches, so the spinner keeps its current entries.
     */
    override fun addItems(list: ArrayList<AcademicReceipt>) {
        try {
            adapter.addItems(
                this@AcademicReceiptFragment.requireContext(),list)
        } catch (e: Exception){

        }
    }

    /**
     * The message is anchored to the receipts list, and nothing is shown once the view is gone.
     */
    override fun showServerErrorResponse(message: String) {
        view?.findViewById<RecyclerView>(R.id.rv_academic_receipt)?.showSnackeBar(message)
    }

    override fun showPrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility= View.VISIBLE

    }

    override fun hidePrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility= View.GONE

    }

    private fun loadBatchSpinner(list: ArrayList<Batch>) {
        spinnerAdapter.addItems(list)

    }

    override fun openReport(url: String) {
        // Only the empty string counts as unavailable; any other value goes to ACTION_VIEW as
        // parsed.
        if(url!=""){
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // The chooser lets the user pick which app opens the receipt each time.
            startActivity(Intent.createChooser(intent, "Open With"))
        }
        else{
            view?.findViewById<RecyclerView>(R.id.rv_academic_receipt)?.showToast("not available right now")
        }

    }


}
