/*
 * Shows a dialog where the user types the old password and the new one twice, then asks the
 * presenter to change it. The dialog is its own view. The presenter is created with it and calls
 * back to toggle the progress bar and to show messages. A success closes the dialog with a toast,
 * while an error leaves it open with a snackbar.
 */
package com.rentatec.chinmayathaliparamba.ui.changepwd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import com.rentatec.chinmayathaliparamba.utils.showSnackeBar
import com.rentatec.chinmayathaliparamba.utils.showToast
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * Unused keys, private to this file.
 */
private const val ARG_PARAM2 = "param2"

class ChangePwdDialog : BaseDialogFragment<ChangePwdContract.Presenter>(), ChangePwdContract.View {
    /**
     * Koin builds the presenter lazily with this dialog as its view, so presenter callbacks land
     * on this instance.
     */
    override val presenter: ChangePwdContract.Presenter by inject { parametersOf(this) }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.change_pwd_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp finds its widgets through view, so it must run after the layout is inflated;
        // before that, view is null and no listener would be set.
        setUp()
    }

    override fun closePage() {
        // Explicitly picks the closePage default declared in ChangePwdContract.View among the
        // supertypes.
        super<ChangePwdContract.View>.closePage()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, stretching the dialog window to full width with a height that fits
        // its content.
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)

    }
    override fun setUp() {
        view?.findViewById<TextView>(R.id.change_pwd_btn)?.setOnClickListener {
            // Fields are checked top to bottom, and only the first empty one gets a snackbar.
            // Whitespace counts as filled, and new and repeat are not compared here; all three go
            // to the presenter as typed.
            if (view?.findViewById<EditText>(R.id.old_pwd)?.text.toString() == ""){
                view?.findViewById<View>(R.id.old_pwd)!!.showSnackeBar("Please Enter Your Old Password")
            }else if (view?.findViewById<EditText>(R.id.new_pwd)?.text.toString() == ""){
                view?.findViewById<View>(R.id.new_pwd)!!.showSnackeBar("Please Enter New Password")
            }else if (view?.findViewById<EditText>(R.id.repeat_pwd)?.text.toString() == ""){
                view?.findViewById<View>(R.id.repeat_pwd)!!.showSnackeBar("Please Enter New Password Again")
            }else {
                presenter.changePwd(
                    view?.findViewById<EditText>(R.id.old_pwd)?.text.toString(),
                    view?.findViewById<EditText>(R.id.new_pwd)?.text.toString(),
                    view?.findViewById<EditText>(R.id.repeat_pwd)?.text.toString()
                )
            }
        }
    }

    override fun showPrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun showServerSuccessResponse(message: String) {
        view?.findViewById<EditText>(R.id.old_pwd)?.showToast(message)
        // The toast is shown before dismissing, so the message stays visible after the dialog
        // closes.
        dialog?.dismiss()
    }

    override fun showServerErrorResponse(message: String) {
        // An error keeps the dialog open, so the user can correct the fields and submit again.
        view?.findViewById<EditText>(R.id.old_pwd)?.showSnackeBar(message)
    }

}
