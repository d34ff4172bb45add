/*
 * Shows a full-width dialog where the user enters a to-do title, optional details and a date
 * chosen from a calendar, then hands them to an injected AddTodoContract.Presenter. setUp connects
 * the date field to a DatePickerDialog and the add button to validation, which stops at the first
 * empty required field with a snackbar. The presenter answers through the View methods: progress
 * toggles a ProgressBar, errors show a toast and leave the dialog open, and success shows a toast,
 * notifies the listener from setCallBack and dismisses the dialog.
 */
package com.rentatec.chinmayathaliparamba.ui.todo.addtodo

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import com.rentatec.chinmayathaliparamba.ui.todo.ToDoFragment
import com.rentatec.chinmayathaliparamba.utils.showSnackeBar
import com.rentatec.chinmayathaliparamba.utils.showToast
import java.util.Calendar
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AddTodoDialog: BaseDialogFragment<AddTodoContract.Presenter>(), AddTodoContract.View {

    interface DismissListener {
        fun dissmissAddDialog()
    }

    private var listener: DismissListener? = null

    /**
     * Koin builds the presenter on first access and passes this dialog as a definition parameter.
     */
    override val presenter: AddTodoContract.Presenter by inject { parametersOf(this) }


    override fun onResume() {
        super.onResume()
        // The window is stretched to the screen width with height following the content; this runs
        // on every resume, when the dialog window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.add_todo_dialog, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp finds its widgets through view, which is non-null only after onCreateView has
        // returned the inflated layout.
        setUp()
    }

    override fun setUp() {
        // The picker opens on the date captured when setUp runs, not on each click.
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        view?.findViewById<TextView>(R.id.add_todo_date)?.setOnClickListener {
            val dialog =
                DatePickerDialog(requireContext(),
                     { _, year, month, dayOfMonth ->
                        view?.findViewById<TextView>(R.id.add_todo_date)?.text = "$year-${month+1}-$dayOfMonth"

                    }, year, month, day)
            dialog.show()
        }

        view?.findViewById<TextView>(R.id.add_todo_btn)?.setOnClickListener {
            // Title and date are required and are checked in that order; details may stay empty.
            if (view?.findViewById<EditText>(R.id.add_todo_title)?.text.toString() == ""){
                view?.findViewById<EditText>(R.id.add_todo_title)?.showSnackeBar(getString(R.string.enter_tittle))
            }else if(view?.findViewById<TextView>(R.id.add_todo_date)?.text.toString() == ""){
                view?.findViewById<TextView>(R.id.add_todo_date)?.showSnackeBar(getString(R.string.enter_date))
            }else{
                val title = view?.findViewById<EditText>(R.id.add_todo_title)?.text.toString()
                val details = view?.findViewById<EditText>(R.id.add_todo_detail)?.text.toString()
                val date = view?.findViewById<TextView>(R.id.add_todo_date)?.text.toString()

                // The dialog stays open until the presenter calls showServerSuccessResponse.
                presenter.addTodo(title, details, date)
            }

        }


    }

    override fun showPrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun showServerErrorResponse(message: String) {
        // The title field serves only as the receiver for the toast helper; its content is not
        // changed.
        view?.findViewById<EditText>(R.id.add_todo_title)?.showToast(message)
    }

    override fun showServerSuccessResponse(message: String) {
        view?.findViewById<EditText>(R.id.add_todo_title)?.showToast(message)
        // The listener is told before the dialog closes; without a setCallBack call it is null and
        // the dialog just closes.
        listener?.dissmissAddDialog()
        dialog?.dismiss()

    }

    fun setCallBack(fragment: ToDoFragment) {
        listener = fragment
    }
}
