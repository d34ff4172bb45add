/*
 * A dialog where a student picks a teacher, writes a review and sets a star rating, then hands
 * them to a Koin-supplied presenter that uses this dialog as its view. setUp runs from
 * onViewCreated: it requests the teacher list and wires up the spinner and the submit button.
 * loadTeacherSpinner later fills teachList, and the spinner listener indexes into it to set
 * teachId. Server replies come back as toasts, and a success reply closes the dialog.
 */
package com.rentatec.chinmayathaliparamba.ui.reviewteacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.rating.Teacher
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import com.rentatec.chinmayathaliparamba.utils.showSnackeBar
import com.rentatec.chinmayathaliparamba.utils.showToast

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ReviewTeacherDialog : BaseDialogFragment<ReviewTeacherContract.Presenter>(), ReviewTeacherContract.View {
    /**
     * parametersOf(this) hands this dialog to the presenter as its View, so callbacks land here.
     */
    override val presenter: ReviewTeacherContract.Presenter by inject { parametersOf(this) }
    /**
     * Stays "" until the spinner reports a selection, and submit sends whatever value it holds at
     * that moment.
     */
    var teachId: String = ""
    /**
     * Spinner positions index into this list, so it must be the same list the adapter was given.
     */
    var teachList: ArrayList<Teacher> = ArrayList<Teacher>()

    override fun onResume() {
        super.onResume()
        // Makes the dialog window full width, with its height following the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.review_teacher_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        // The request is asynchronous, so the spinner stays without an adapter until
        // loadTeacherSpinner runs.
        presenter.getTeacherList()
        view?.findViewById<Spinner>(R.id.spinner_teacher)
                ?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Position maps straight into teachList, so position 1 selects the second
                // teacher's id.
                teachId = teachList.get(position).id
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
        view?.findViewById<TextView>(R.id.submit_btn)
                ?.setOnClickListener {
                    val review = view?.findViewById<EditText>(R.id.teach_review)?.text.toString()
                    // Only an exactly empty string is rejected, so a review made only of spaces is
                    // accepted.
                    if (review == "") {
                        showSnackeBar(view?.findViewById<View>(R.id.teach_review)!!, "Review cannot be blank.")
                    } else {
                        val rating = view?.findViewById<RatingBar>(R.id.rating_bar)?.rating ?: 0f
                        // A rating of zero counts as unset, since that is the bar value when the
                        // user has not touched it.
                        if (rating == 0.0f) {
                            showSnackeBar(view?.findViewById<View>(R.id.teach_review)!!, "Rating cannot be blank.")
                        } else {
                            // The server expects the rating on a doubled scale
                            presenter.submitReview(teachId, review, (rating * 2).toInt())
                        }
                    }
                }
    }

    override fun loadTeacherSpinner(list: ArrayList<Teacher>) {
        try {
            // The list is stored before the adapter is attached, so the selection listener
            // resolves ids against the same list.
            teachList = list
            val adapter = ReviewSpinnerAdapter(requireActivity() as AppCompatActivity, list)
            view?.findViewById<Spinner>(R.id.spinner_teacher)
                    ?.adapter = adapter
        } catch (e: Exception) {
        }
    }

    override fun showServerErrorResponse(message: String) {
        // The spinner view only anchors the toast; if the view is gone, nothing is shown.
        view?.findViewById<View>(R.id.spinner_teacher)?.let { showToast(it, message) }
    }

    override fun showServerSuccessResponse(message: String) {
        view?.findViewById<View>(R.id.spinner_teacher)?.let { showToast(it, message) }
        // The dialog closes only on success, so after an error the user can change the input and
        // submit again.
        dialog?.dismiss()
    }

    override fun showPrograss() {
        try {
            // The presenter shows this before each request and hides it once a response or error
            // arrives.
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
}
