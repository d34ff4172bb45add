/*
 * Runs the report card screen: a spinner of batches above a list of reports. The presenter is
 * asked for batches first. Choosing a batch asks it for that batch's reports. Results come back
 * through the contract's `View` methods and are handed to the two adapters. Tapping a report opens
 * its URL in an external app through a chooser, or shows a toast when the URL is empty.
 */
package com.rentatec.chinmayathaliparamba.ui.reportcard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.Batch
import com.rentatec.chinmayathaliparamba.data.model.report.Report
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicSpinnerAdapter
import com.rentatec.chinmayathaliparamba.utils.showErrorToast
import com.rentatec.chinmayathaliparamba.utils.showToast

import kotlinx.android.synthetic.main.fragment_report_card.view.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ReportCardFragment : BasePresenterFragment<ReportCardContract.Presenter>(),ReportCardContract.View,ReportCardAdapter.CallBack {


    /**
     * Koin resolves this lazily on first access and passes the fragment in, so the presenter can
     * call back into this view.
     */
    override val presenter : ReportCardContract.Presenter by inject { parametersOf(this) }
    private val adapter : ReportCardAdapter by inject { parametersOf(this) }
    /**
     * `requireActivity()` is evaluated when the delegate is first read. That read happens in
     * `setUp`, after the view exists, while the fragment is attached.
     */
    private val spinnerAdapter: AcademicSpinnerAdapter by inject { parametersOf(requireActivity()) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_report_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * The list adapter and its callback are wired before any data arrives. Once the batch items
     * reach the spinner, Android's `Spinner` reports an initial selection. That triggers
     * `getReports` for the first batch without user action.
     */
    override fun setUp() {
        activity?.setTitle(getString(R.string.report_card))

        view?.rv_report?.adapter = adapter
        adapter.setCallBack(this)
        presenter.getBatchList()
        view?.spinner_report_batch?.adapter = spinnerAdapter
        view?.spinner_report_batch?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Looks up the batch at the selected spinner position and requests its reports by
                // `id`.
                presenter.getReports(spinnerAdapter.getItem(position).id)
            }

        }
    }
    override fun showServerErrorResponse(message: String) {
        // The toast is anchored to the recycler view, so nothing is shown if the view has already
        // been destroyed.
        view?.rv_report?.showErrorToast(message)
    }

    override fun addItems(list: ArrayList<Report>) {
        adapter.addItems(list)
    }

    override fun openReport(url: String) {
        // An empty URL shows a toast instead of launching an intent. Any other string is parsed
        // and offered to every app that handles `ACTION_VIEW`.
        if (url !=""){
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data=Uri.parse(url)
            startActivity(Intent.createChooser(intent,"Open With"))
        }else{
            view?.findViewById<RecyclerView>(R.id.rv_report)?.showToast("not available right now")
        }
    }


    override fun addBatchItems(response: ArrayList<Batch>) {
        spinnerAdapter.addItems(response)
    }

    override fun showProgress() {
        // The safe calls make these no-ops if the presenter responds after the view is gone.
        view?.progress_bar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.progress_bar?.visibility = View.GONE
    }

}
