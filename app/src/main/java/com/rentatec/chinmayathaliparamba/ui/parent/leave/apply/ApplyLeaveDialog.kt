/*
 * Dialog that collects a leave reason and a from/to date pair, checks them, and passes them with a
 * type flag to the presenter. The presenter is injected with this dialog as its view. It drives
 * the progress bar and later calls back with a success or error message. On success the dialog
 * tells the listener registered through setCallBack and then dismisses itself. If setCallBack was
 * never called, the dialog only dismisses.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.leave.apply

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import com.rentatec.chinmayathaliparamba.ui.parent.leave.LeaveFragment
import com.rentatec.chinmayathaliparamba.utils.showToast
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.util.Calendar

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ApplyLeaveDialog : BaseDialogFragment<ApplyLeaveContract.Presenter>(), ApplyLeaveContract.View {
    /**
     * The width is stretched to the parent and the height wraps the content. This is reapplied
     * every time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private var listener: DismissListener? = null
    /**
     * parametersOf(this) hands this dialog to the presenter's constructor, so presenter callbacks
     * land back on this instance.
     */
    override val presenter: ApplyLeaveContract.Presenter by inject {
        parametersOf(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.apply_leave_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        // The calendar is read once during setUp. Both pickers therefore open on the date current
        // at setup, not at the time of the click.
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

        view?.findViewById<TextView>(R.id.date_from)?.setOnClickListener {

            // The picker reports a zero-based month, hence the +1. The text is not zero-padded, so
            // month index 2 and day 5 become year-3-5.
            val dpd:DatePickerDialog = DatePickerDialog(requireContext(),
                    { _, pickedYear, monthOfYear, dayOfMonth ->
                        view?.findViewById<TextView>(R.id.date_from)?.setText(""+pickedYear+"-"+(monthOfYear + 1)+"-"+dayOfMonth)
                    }, year, month, day)
            dpd.show()
        }
        // Same as the from-date picker but for the end date. This is the string the presenter
        // sends as end_date.
        view?.findViewById<TextView>(R.id.date_to)?.setOnClickListener {

            val dpd:DatePickerDialog = DatePickerDialog(requireContext(),
                    { _, pickedYear, monthOfYear, dayOfMonth ->
                        view?.findViewById<TextView>(R.id.date_to)?.text = "$pickedYear-${monthOfYear + 1}-$dayOfMonth"
                    }, year, month, day)
            dpd.show()
        }

        // The checks run in order: reason, then from-date, then to-date. The first empty field
        // gets a toast anchored to it and stops submission. Only a completely empty string is
        // rejected.
        view?.findViewById<TextView>(R.id.submit_leave_btn)?.setOnClickListener {
            val reason: String = requireView().findViewById<EditText>(R.id.apply_reason).text.toString()
            if (reason == "") {
                showToast(requireView().findViewById<android.widget.TextView>(R.id.submit_leave_btn), "Please Provide Reason")
            } else if (requireView().findViewById<android.widget.TextView>(R.id.date_from).text.toString() == "") {
                showToast(requireView().findViewById<android.widget.TextView>(R.id.date_from), "Please Provide Date From")
            } else if (requireView().findViewById<android.widget.TextView>(R.id.date_to).text.toString() == "") {
                showToast(requireView().findViewById<android.widget.TextView>(R.id.date_to), "Please Provide Date To")
            } else {
                // The checkbox chooses the type string: "1" when checked, "2" otherwise. The
                // fields are read again here rather than reusing the earlier values.
                if (requireView().findViewById<CheckBox>(R.id.advanced_chk_box).isChecked) {
                    presenter.applyLeave(requireView().findViewById<EditText>(R.id.apply_reason).text.toString(),
                            requireView().findViewById<TextView>(R.id.date_from).text.toString(), requireView().findViewById<TextView>(R.id.date_to).text.toString(), "1")
                } else {
                    presenter.applyLeave(requireView().findViewById<EditText>(R.id.apply_reason).text.toString(),
                            requireView().findViewById<TextView>(R.id.date_from).text.toString(), requireView().findViewById<TextView>(R.id.date_to).text.toString(), "2")

                }
            }
        }

    }

    /**
     * The message is shown as a toast on the submit button. The dialog stays open so the user can
     * resubmit.
     */
    override fun showServerErrorResponse(message: String) {
        view?.findViewById<TextView>(R.id.submit_leave_btn)?.let { showToast(it, message) }
    }

    /**
     * The listener is notified before the dialog is dismissed. It is skipped if no callback was
     * registered.
     */
    override fun showServerSuccessResponse(message: String) {
        view?.findViewById<TextView>(R.id.submit_leave_btn)?.let { showToast(it, message) }
        listener?.dismissAddDialog()
        dialog?.dismiss()
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * This stores the fragment as the listener that showServerSuccessResponse notifies.
     * LeaveFragment must implement DismissListener for this assignment to compile.
     */
    fun setCallBack(fragment: LeaveFragment) {
        listener = fragment
    }

    /**
     * This is implemented by the screen that opened the dialog, so it can react after a leave
     * request succeeds.
     */
    interface DismissListener {
        fun dismissAddDialog()
    }
}
