/*
 * Screen that lists the student's subjects. When the view is created, setUp sets the title, hides
 * the list, attaches the adapter, registers this fragment for row taps and asks the presenter to
 * load. The presenter then calls back into the progress methods and into either addItems, which
 * reveals the list and fills the adapter, or showServerErrorResponse. Row taps arrive in
 * openBrowser, which either opens the link through a chooser or shows a toast when the link is
 * empty. Koin supplies both the presenter and the adapter, with this fragment as the parameter.
 */
package com.rentatec.chinmayathaliparamba.ui.subject

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.subject.Subject
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import java.util.ArrayList

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SubjectFragment : BasePresenterFragment<SubjectContract.Presenter>(), SubjectContract.View, SubjectAdapter.SubjectListener {

    /**
     * Injected lazily with this fragment as the presenter's view; it is first used in setUp.
     */
    override val presenter: SubjectContract.Presenter by inject { parametersOf(this) }

    private val adapter: SubjectAdapter by inject { parametersOf(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subject, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * The list stays hidden until addItems runs, so the placeholder row does not show while
     * loading. The callback is set before the request, so rows bound later can reach openBrowser.
     */
    override fun setUp() {
        activity!!.title = getString(R.string.subject)
        view!!.findViewById<RecyclerView>(R.id.rv_subject).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.rv_subject).adapter = adapter
        adapter.setCallBack(this)
        presenter.getSubjects()
    }

    /**
     * Uses the same leftward move, lasting AppConstants.DURATION, for both entering and leaving.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    /**
     * requireContext gives the adapter the resources it needs to load its colours. The list is
     * made visible even when it is empty, in which case the adapter shows its placeholder row.
     */
    override fun addItems(list: ArrayList<Subject>) {
        try {
            view!!.findViewById<RecyclerView>(R.id.rv_subject).visibility = View.VISIBLE
            adapter.addItems(requireContext(), list)
        }catch (e: Exception) {
        }
    }

    /**
     * Shows nothing once the view is gone, since a late callback may still call it.
     */
    override fun showServerErrorResponse(message: String) {
        view?.let { showToast(it.findViewById<RecyclerView>(R.id.rv_subject), message) }
    }

    /**
     * An empty link shows a toast. Otherwise the link goes out as a VIEW intent inside a chooser
     * so the user picks the app, and any exception from parsing or starting it is dropped without
     * feedback.
     */
    override fun openBrowser(url: String) {
        if (url != ""){
            try {
                val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
                startActivity(Intent.createChooser(viewIntent, "Open With"))
            }catch (e: java.lang.Exception){
            }
        }else{
            showToast(view!!.findViewById(R.id.rv_subject), "Class room is not available right now")
        }
    }

    /**
     * The safe call covers a layout without a progress bar; exceptions are dropped.
     */
    override fun showProgress() {
        try {
            view!!.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        }catch (e: Exception) {
        }
    }

    override fun hideProgress() {
        try {
            view!!.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        }catch (e: Exception) {
        }
    }
}
