/*
 * Shows a full-width dialog listing the stored students as tappable rows, so the user can pick the
 * active one. Once the view exists, setUp asks the presenter for the list, and the presenter calls
 * getStudents back with it. A row is built for each student. A tap passes the row's index to the
 * presenter's setStudent, closes the dialog and notifies the hosting context. onAttach requires
 * the host to implement OnDismissDialogListener.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.profileswitch

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.login.Student
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import com.squareup.picasso.Picasso

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Dialog for switching the active student.
 * Activities that contain this fragment must implement the
 * [SwitchStudentDialog.OnDismissDialogListener] interface
 * to handle interaction events.
 */
class SwitchStudentDialog : BaseDialogFragment<SwitchStudentContract.Presenter>(),
    SwitchStudentContract.View {

    private var listener: OnDismissDialogListener? = null
    /**
     * Passing this as a parameter supplies the presenter's constructor with its view.
     */
    override val presenter: SwitchStudentContract.Presenter by inject { parametersOf(this) }

    /**
     * Each time the dialog resumes, its window is stretched to the full width, and its height
     * follows the content.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.switch_student_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp runs only after the view exists, because getStudents calls requireView() to find
        // the list container, and that call throws without a view.
        setUp()
    }

    override fun setUp() {
        presenter.getStudents()
    }

    override fun getStudents(students: ArrayList<Student>) {
        // The index is the position in the list read from SharedPrefManager, which is the same
        // position setStudent later looks up.
        students.forEachIndexed { index, student ->
            val layout = LinearLayout(context)
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                10.0f
            )
            // Margins and sizes here are raw pixel values, not dp.
            param.setMargins(20, 20, 20, 20)
            layout.layoutParams = param
            layout.orientation = LinearLayout.HORIZONTAL
            layout.gravity = Gravity.CENTER
            val view = ImageView(context)
            // The image keeps a fixed 100 px width plus 2 of the 10 weight units, and the text
            // starts at 0 width with 8 units. In a 600 px row, the 500 px left over splits 100 to
            // 400, so the image gets 200 px and the text 400 px.
            view.layoutParams = LinearLayout.LayoutParams(100, 150, 2.0f)
            // Only a stored photo is loaded: Picasso rejects an empty path, and a student may have none.
            if (student.img_url.isNotEmpty()) Picasso.with(requireContext()).load(student.img_url).into(view)
            layout.addView(view)
            val textView = TextView(context)
            textView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8.0f)
            textView.textSize = 16.0f
            textView.text = student.name
            textView.setTextColor(Color.BLACK)
            textView.gravity = Gravity.CENTER
            layout.addView(textView)
            // The new default is stored before the host is notified, so onDismissSwitch runs after
            // the choice is saved.
            layout.setOnClickListener {
                presenter.setStudent(index)
                dialog?.dismiss()
                listener?.onDismissSwitch()
            }
            requireView().findViewById<LinearLayout>(R.id.student_list_layout).addView(layout)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any context that does not implement the listener throws a RuntimeException.
        if (context is OnDismissDialogListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps a detached host from being notified.
        listener = null
    }

    interface OnDismissDialogListener {
        fun onDismissSwitch()
    }
}
