/*
 * Runs the compose screen, made of a teacher spinner, subject and body fields, and a send button.
 * setUp installs the injected adapter and asks the presenter for the teacher list. It then stores
 * the user_id of the selected teacher in teachId each time the selection changes. Send passes
 * teachId, subject and body to the presenter. The presenter's callbacks toggle the progress bar,
 * show toasts and add items to the adapter.
 */
package com.rentatec.chinmayathaliparamba.ui.message.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.message.ComposeSpinner
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showSnackeBar
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private val ARG_PARAM1 = "param1"

private val ARG_PARAM2 = "param2"

class ComposeFragment : BasePresenterFragment<ComposeContract.Presenter>(),ComposeContract.View {

    override val presenter by inject<ComposeContract.Presenter> { parametersOf(this) }
    /**
     * The adapter is built with the hosting activity, so its first use needs the fragment
     * attached, because requireActivity throws otherwise.
     */
    private val adapter by inject<ComposeSpinnerAdapter>{ parametersOf(requireActivity()) }
    /**
     * Stays empty until the spinner reports a selection, so a send made before any item is
     * selected passes an empty id.
     */
    var teachId:String=""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater.inflate(R.layout.fragment_compose, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }
    override fun setUp() {
        view?.findViewById<Spinner>(R.id.spinner_compose_teacher)?.adapter=adapter
        // Asks for teachers; the results reach the adapter through loadTeacherSpinner.
        presenter.getTeacherList()
        view?.findViewById<Spinner>(R.id.spinner_compose_teacher)?.onItemSelectedListener=object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                teachId=adapter.getItem(position).user_id

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
        view?.findViewById<TextView>(R.id.send_btn)?.setOnClickListener {
            // Only an empty body blocks sending; a blank subject is allowed, and a body of spaces
            // counts as text.
            if (requireView().findViewById<EditText>(R.id.compose_body).text.toString()=="")
                view?.findViewById<EditText>(R.id.compose_subject)?.showSnackeBar(getString(R.string.enter_body))
            else
            presenter.composeMsg(teachId,requireView().findViewById<EditText>(R.id.compose_subject).text.toString(),
                requireView().findViewById<EditText>(R.id.compose_body).text.toString())

        }
    }
    /**
     * Uses the same leftward move for enter and exit and ignores nextAnim.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter){

            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)


        }else{

            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)

        }
    }

    /**
     * Both progress methods do nothing through the safe calls when the fragment has no view.
     */
    override fun showPrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility=View.VISIBLE
    }

    override fun hidePrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility=View.GONE
    }

    /**
     * Error and success both show the message as a toast, raised from the spinner view.
     */
    override fun showServerErrorResponse(message: String) {
        view?.findViewById<Spinner>(R.id.spinner_compose_teacher)?.showToast(message)
    }

    override fun showServerSuccessResponse(message: String) {
        view?.findViewById<Spinner>(R.id.spinner_compose_teacher)?.showToast(message)
    }

    override fun loadTeacherSpinner(list: ArrayList<ComposeSpinner>) {
        adapter.addItems(list)
    }

}
