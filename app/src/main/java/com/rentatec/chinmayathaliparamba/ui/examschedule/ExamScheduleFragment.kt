/*
 * Hosts the exam schedule list. Once its view exists it sets the activity title, attaches the
 * injected adapter, registers itself as the adapter's callback and asks the presenter to load
 * exams. Results come back through the contract methods, which fill the adapter or show a toast
 * and toggle the progress bar. A tapped card reaches getExamList, which passes the exams on to the
 * host activity through this fragment's own ExamCallBack. onAttach requires the host to implement
 * that interface, and onDetach drops the reference.
 */
package com.rentatec.chinmayathaliparamba.ui.examschedule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.exam.Exams
import com.rentatec.chinmayathaliparamba.data.model.exam.Examschedule
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_exam_schedule.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ExamScheduleFragment : BasePresenterFragment<ExamScheduleContract.Presenter>(),ExamScheduleContract.View,
        ExamScheduleAdapter.ExamCallBack {

    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private var listener:ExamCallBack?=null
    /**
     * Resolved lazily from Koin on first use, with this fragment given as the parameter.
     */
    override val presenter:ExamScheduleContract.Presenter by inject { parametersOf(this) }
    private val adapter: ExamScheduleAdapter by inject { parametersOf(this) }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exam_schedule, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity!!.title=getString(R.string.exam)
        setUp()
    }

    /**
     * The adapter and its callback are set before the fetch starts, so results and taps have
     * somewhere to go.
     */
    override fun setUp() {
        rv_exam.adapter=adapter
        adapter.setCallBack(this)
        presenter.getExams()
    }

    /**
     * Enter and exit both slide left; the enter flag lets the library choose the in or out motion.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter){
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }else{
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    /**
     * The context is needed so the adapter can load its colour array.
     */
    override fun addItems(list: ArrayList<Examschedule>) {
        try {
            adapter.addItems(requireContext(),list)
        }catch (e:Exception){}

    }

    /**
     * The safe call skips the toast if the list view is already gone when the reply arrives.
     */
    override fun showServerErrorResponse(message: String) {
        rv_exam?.showToast(message)
    }

    /**
     * Relays the adapter's tap to the host activity, doing nothing while detached.
     */
    override fun getExamList(list: ArrayList<Exams>) {
        listener?.examList(list)
    }
    /**
     * The null check covers replies that arrive after the view has been destroyed.
     */
    override fun showPrograss() {
        try {
            if (progress_bar!=null) {
                progress_bar.visibility=View.VISIBLE
            }
        }catch (e:Exception){}
    }

    override fun hidePrograss() {
        try {
            if (progress_bar!=null) {
                progress_bar.visibility=View.GONE
            }
        }catch (e:Exception){}
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without ExamCallBack fails at attach time rather than at the first tap.
        if (context is ExamCallBack) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
    /**
     * Must be implemented by the hosting activity to receive the exams of a tapped schedule.
     */
    interface ExamCallBack {
        fun examList(list: ArrayList<Exams>)
    }

}
