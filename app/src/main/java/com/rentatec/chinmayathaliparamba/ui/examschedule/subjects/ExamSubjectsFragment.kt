package com.rentatec.chinmayathaliparamba.ui.examschedule.subjects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.exam.Exams
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ExamSubjectsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ExamSubjectsFragment : BasePresenterFragment<ExamSubjectContract.Presenter>(),ExamSubjectContract.View {
    // TODO: Rename and change types of parameters
    private var param1: ArrayList<Exams>? = null
    /**
     * Koin builds the presenter with this fragment as its view parameter.
     */
    override val presenter: ExamSubjectContract.Presenter by inject{ parametersOf(this) }
    /**
     * The fragment is passed as a parameter here as well.
     */
    private val adapter : ExamSubjectAdapter by inject {parametersOf(this)}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The list comes from the Bundle built in newInstance, which survives fragment
            // recreation.
            param1 = it.getParcelableArrayList(ARG_PARAM1)

        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exam_subjects, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the view exists because setUp calls requireView().
        setUp()
    }

    override fun setUp() {
        requireView().findViewById<RecyclerView>(R.id.rv_exam_subject).adapter = adapter
        // Requires the list set by newInstance; without it the !! throws NullPointerException.
        adapter.addItems(requireContext(), param1!!)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment ExamSubjectsFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: ArrayList<Exams>) =
            ExamSubjectsFragment().apply {
                // Exams must be Parcelable to be stored in the arguments Bundle.
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_PARAM1, param1)

                }
            }
    }
}
