/*
 * Shows academic results for a batch and term the user picks. setUp asks the presenter for the
 * batch list, which comes back through addBatchItems into the spinner adapter. Picking a batch or
 * moving the toggle calls presenter.getResult with the term label at the toggle's position and the
 * stored batch id. Results come back through addItems, and progress and error calls come from the
 * presenter around each request. The batch field is the state the spinner and toggle listeners
 * share.
 */
package com.rentatec.chinmayathaliparamba.ui.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import belka.us.androidtoggleswitch.widgets.ToggleSwitch
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.Batch
import com.rentatec.chinmayathaliparamba.data.model.result.ResultResponse
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicSpinnerAdapter
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showErrorToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.util.ArrayList

class ResultFragment:BasePresenterFragment<ResultContract.Presenter>(),ResultContract.View {

    /**
     * Koin builds the presenter with this fragment as its view, so presenter callbacks land here.
     */
    override val presenter: ResultContract.Presenter by inject { parametersOf(this) }
    /**
     * Built from the hosting activity, so it can only be first read while the fragment is
     * attached.
     */
    private val spinnerAdapter: AcademicSpinnerAdapter by inject { parametersOf(requireActivity()) }
    /**
     * Indexed by toggle position: 0 gives "TERM1", 1 gives "TERM2", 2 gives "OVERALL".
     */
    private val terms = arrayOf("TERM1", "TERM2", "OVERALL")
    /**
     * Holds the id of the last selected batch; the toggle listener sends this value with each term
     * change.
     */
    private var batch = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.result)
        setUp()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Entering and leaving both use a left move animation lasting AppConstants.DURATION.
        return if (enter) MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION) else MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
    }

    override fun setUp() {
        // The request is asynchronous, so the spinner is filled later through addBatchItems, after
        // the listeners below are set.
        presenter.getBatchList()
        // Starts on position 0, so a result request made before any toggle change asks for
        // "TERM1".
        view?.findViewById<ToggleSwitch>(R.id.result_toggle_btn)?.checkedTogglePosition = 0
        view?.findViewById<Spinner>(R.id.spinner_result_batch)?.adapter = spinnerAdapter
        view?.findViewById<Spinner>(R.id.spinner_result_batch)?.onItemSelectedListener = object :AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) { }
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                l: Long
            ) {
                // Stored so that later toggle changes reuse the same batch.
                batch = spinnerAdapter.getItem(position).id
                // The toggle lives in the fragment's layout, not in the selected item view
                presenter.getResult(terms[this@ResultFragment.view?.findViewById<ToggleSwitch>(R.id.result_toggle_btn)?.checkedTogglePosition?:0], batch)
            }
        }
       // The toggle position goes straight into terms, so the switch needs exactly three positions
       // in this order.
       view?.findViewById<ToggleSwitch>(R.id.result_toggle_btn)?.setOnToggleSwitchChangeListener { position, _ ->   presenter.getResult(terms[position], batch)}
    }

    override fun showServerErrorResponse(message: String) {
        // The toast is anchored on the result list; if the view is gone, no message is shown.
        view?.findViewById<RecyclerView>(R.id.rv_result)?.let { showErrorToast(it, message) }
    }

    override fun addItems(response: ResultResponse) {
        try {
            // Each response gets a new adapter, so earlier rows are replaced rather than appended.
            val adapter = ResultAdapter()
            view?.findViewById<RecyclerView>(R.id.rv_result)?.adapter = adapter
            adapter.addItems(requireContext(), response.results)
        } catch (e :Exception) {}
    }

    override fun addBatchItems(response: ArrayList<Batch>) {
        // Batches go into the injected adapter that the spinner already uses.
        spinnerAdapter.addItems(response)
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
