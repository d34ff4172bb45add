/*
 * Runs the login screen. Koin injects the presenter with this fragment as its view. The button
 * handler checks that both fields are filled, then passes them with the base address to the
 * presenter. The presenter calls back to show or hide the progress bar, report errors, or hand
 * over the user and students. Those details are saved in the injected preferences, and then the
 * host activity's goToMain is called. onAttach requires the host to implement OnFinishListener.
 */
package com.rentatec.chinmayathaliparamba.ui.login.loginview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.login.Student
import com.rentatec.chinmayathaliparamba.data.model.login.User
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showSnackeBar
import com.labo.kaji.fragmentanimations.MoveAnimation
import com.tapadoo.alerter.Alerter

import java.util.ArrayList

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LoginFragment : BasePresenterFragment<LoginViewContract.Presenter>(), LoginViewContract.View {
    /**
     * The presenter is created lazily on first access, with this fragment passed as the injection
     * parameter so that the presenter's view is this instance.
     */
    override val presenter : LoginViewContract.Presenter by inject {
        parametersOf(this)
    }

    /**
     * Implemented by the host activity; goToMain is called only after a successful login has been
     * saved.
     */
    interface OnFinishListener {
        fun goToMain()
    }

    /**
     * Set in onAttach and cleared in onDetach, so a result that arrives after detach navigates
     * nowhere.
     */
    private var listener: OnFinishListener? = null
    private val preferences: SharedPrefManager by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp must run after the view exists, because it finds the button and fields through
        // this.view.
        setUp()
    }

    /**
     * Both branches build the same leftward move animation; only the enter flag passed to
     * MoveAnimation differs.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    /**
     * The connectivity alert is only a warning; the button is wired either way, so a login can
     * still be attempted offline.
     */
    override fun setUp() {
        //check for network connectivity
        checkConnectivity()
        //login Button Clicked
        val loginBtn = this.view?.findViewById<Button?>(R.id.login_btn)
        loginBtn?.setOnClickListener {
            // The email is checked before the password, so only one validation message is shown at
            // a time.
            if (this.view?.findViewById<EditText?>(R.id.user_email)?.text.toString() == "") {
                showValidation(R.string.enter_username)
            } else if (this.view?.findViewById<EditText?>(R.id.user_password)?.text.toString() == "") {
                showValidation(R.string.enter_password)
            } else {
                // The fields are read again after the checks, and whitespace is not trimmed, so a
                // password of only spaces passes.
                val username = this.view?.findViewById<EditText?>(R.id.user_email)?.text.toString()
                val password = this.view?.findViewById<EditText?>(R.id.user_password)?.text.toString()
                checkLogin(username, password)
            }
        }

    }

    private fun checkLogin(username: String, password: String) {
        // The base address is always ApiEndPoint.BASE_URL here; the presenter appends the login
        // path to it.
        presenter.onClickLoginBtn(username, password,ApiEndPoint.BASE_URL)

    }

    override fun showPrograss() {
        val progress = this.view?.findViewById<ProgressBar?>(R.id.progress_bar)
        progress?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        val progress = this.view?.findViewById<ProgressBar?>(R.id.progress_bar)
        progress?.visibility = View.GONE
    }

    /**
     * Saves the token, type, name, password and full student list, then chooses a default student.
     */
    override fun storeUserDetails(user: User, students: ArrayList<Student>) {
        preferences.setLogin(user.access_token, user.type, user.user_name, user.password, students)
        // With students [A, B], A becomes the default. With an empty list, empty strings and
        // class_type -1 are stored, so no default student is set.
        if (students.size >0) {
            preferences.setDefaultStudent(
                students[0].id, students[0].name,
                students[0].current_class,
                students[0].img_url, students[0].class_type,students[0].base_url)
        }  else {
            preferences.setDefaultStudent("", "", "", "", -1,"")
        }
        // Navigation happens only while a listener is attached.
        listener?.goToMain()
    }

    override fun showValidation(msg: Int) {
        // The snackbar is anchored to the email field; if the view is gone, nothing is shown.
        this.view?.findViewById<EditText?>(R.id.user_email)?.showSnackeBar(msg)
    }

    override fun showServerErrorResponse(message: String?) {
        // A null server message becomes an empty snackbar text.
        this.view?.findViewById<EditText?>(R.id.user_email)?.showSnackeBar(message ?: "")
    }

    //check internet connectivity
    private fun checkConnectivity() {
        // Connectivity is checked once per setUp call, and the alert is shown over the host
        // activity.
        if (!ValidCheckHelper(requireContext()).isNetworkAvailable()) {
            Alerter.create(requireActivity())
                .setTitle("No Internet Connection")
                .setText("Please Turn On Your Internet Connection")
                .setBackgroundColorRes(R.color.colorError)
                .enableVibration(true)
                .setIcon(R.drawable.ic_cry)
                .show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnFinishListener fails here at attach time, not later
        // when login succeeds.
        if (context is OnFinishListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        /**
         * Takes no arguments, so there is no bundle to restore.
         */
        fun newInstance() = LoginFragment()

    }
}
