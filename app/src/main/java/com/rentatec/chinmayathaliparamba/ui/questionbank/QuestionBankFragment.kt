/*
 * Shows the question bank as a list that can be narrowed by subject, and starts downloads or opens
 * saved files for its rows. When the view is created, setUp wires the list and spinner adapters
 * and asks the presenter for questions. The presenter then calls addItems, which keeps the full
 * result in subList and fills the spinner with an All entry plus one entry per subject. Picking a
 * spinner entry runs filter, the only method here that hands rows to the list adapter.
 */
package com.rentatec.chinmayathaliparamba.ui.questionbank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.question.QuestionBank
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.DownloadManagerHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.github.razir.progressbutton.hideProgress
import com.labo.kaji.fragmentanimations.MoveAnimation

import kotlinx.android.synthetic.main.fragment_question_bank.view.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class QuestionBankFragment : BasePresenterFragment<QuestionBankContract.Presenter>(),
    QuestionBankContract.View, DownOpenHelper {

    /**
     * Koin builds the presenter with this fragment as its view, so presenter callbacks such as
     * addItems and hidePrograss land here.
     */
    override val presenter: QuestionBankContract.Presenter by inject { parametersOf(this) }
    private val adapter: QuestionBankAdapter by inject { parametersOf(this) }
    private val spinnerFillAdapter: QuestionBankFilterAdapter by inject { parametersOf(this.requireActivity()) }

    /**
     * subList holds the items of the latest addItems and is what filter reads; fillList holds the
     * spinner entries.
     */
    private val fillList = arrayListOf<QuestionBank>()
    private val subList = arrayListOf<QuestionBank>()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // Both branches build the same leftward move for DURATION, so entering and leaving animate
        // alike.
        return if (enter) MoveAnimation.create(
            MoveAnimation.LEFT,
            enter,
            AppConstants.DURATION
        ) else MoveAnimation.create(
            MoveAnimation.LEFT,
            enter,
            AppConstants.DURATION
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question_bank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.activity!!.setTitle(getString(R.string.question))
        setUp()
    }

    override fun setUp() {
        // The list stays hidden until addItems makes it visible after a successful response.
        view!!.rv_question.visibility = View.GONE
        view!!.rv_question.adapter = adapter
        adapter.setCallBack(this)
        view!!.spinner_question_fill.adapter = spinnerFillAdapter
        presenter.getQuestions()
        view?.spinner_question_fill?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // Position 0 is the All entry that loadFilter puts first; the other positions hold the
            // first question seen for each subject, and that subject text drives filter.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                val selected = spinnerFillAdapter.getData(position)
                filter(selected.subject)
            }
        }
    }

    override fun addItems(list: ArrayList<QuestionBank>) {


        // If the view is gone, view!! throws and the exception is swallowed before loadFilter
        // runs, so the spinner keeps its old entries.
        try {
            view!!.findViewById<RecyclerView>(R.id.rv_question)!!.visibility = View.VISIBLE
            loadFilter(list)
        } catch (e: Exception) {
        }

    }

    /**
     * Each response replaces both lists rather than appending. For subjects Physics, Chemistry,
     * Physics, the spinner gets All, Physics, Chemistry.
     */
    private fun loadFilter(response: ArrayList<QuestionBank>) {
        subList.clear()
        subList.addAll(response)
        fillList.clear()
        fillList.add(
            QuestionBank(
                subject = "All",
                title = "All",
                image = "All",
                url = "All"
            )
        )
        // one spinner entry per subject
        fillList.addAll(response.distinctBy { it.subject })
        spinnerFillAdapter.addItems(fillList)
    }

    private fun filter(text: String) {
        // The result is rebuilt from subList on every call, so repeated selections never narrow an
        // already narrowed list.
        val filteredlist = arrayListOf<QuestionBank>()
        if (text == "All") {
            for (item in subList) {
                filteredlist.add(item)
            }
        } else {
            for (item in subList) {
                // This is a case-insensitive substring test, so selecting Math also keeps items
                // whose subject is Mathematics.
                if (item.subject.toLowerCase()
                        .contains(text.toLowerCase())
                ) {
                    filteredlist.add(item)
                }
            }
        }
        // Drops an item equal to the All placeholder, if one is present, so it is not shown as a
        // row.
        filteredlist.remove(
            QuestionBank(
                subject = "All",
                title = "All",
                image = "All",
                url = "All"
            )
        )
        adapter.addItems(requireContext(), filteredlist)
    }

    override fun showServerErrorResponse(message: String) {
        // The toast is raised from the list view, so nothing shows once the view no longer exists.
        view?.rv_question?.showToast(message)
    }

    override fun showPrograss() {
        try {
            view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        } catch (e: Exception) {
        }

    }

    override fun hidePrograss() {
        try {
            view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    override fun downloadFile(url: String, downBtn: TextView) {
        try {
            DownloadManagerHelper(requireContext()).startDownloading(
                "/chinmaya/question bank/",
                url,
                downBtn
            )
        } catch (e: Exception) {
            // On failure the button is re-enabled and its progress replaced by the download label,
            // so another tap can retry.
            downBtn.isEnabled = true
            downBtn.hideProgress(R.string.download)
            showServerErrorResponse("Something Went Wrong!!!")
        }
    }

    override fun openFile(title: String) {
        try {
            // Uses the same folder path that downloadFile passes, and any failure is silently
            // ignored.
            DownloadManagerHelper(requireContext()).openFile(
                title,
                "/chinmaya/question bank/"
            )
        } catch (e: Exception) {
        }
    }
}
