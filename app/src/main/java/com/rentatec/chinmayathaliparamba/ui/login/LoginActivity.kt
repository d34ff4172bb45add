/*
 * Hosts the login flow and decides whether it is needed at all. onStart runs after onCreate and
 * again on every return to the foreground; when the saved login status is set, it opens the main
 * screen and closes this one. Otherwise setUp puts IntroFragment into login_container and warns if
 * there is no network. The intro's get-started callback swaps in LoginFragment, and that
 * fragment's finish callback leads to the main screen. The presenter comes from Koin, with this
 * activity passed as its view.
 */
package com.rentatec.chinmayathaliparamba.ui.login

import android.os.Bundle
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterActivity
import com.rentatec.chinmayathaliparamba.ui.login.intro.IntroFragment
import com.rentatec.chinmayathaliparamba.ui.login.loginview.LoginFragment
import com.rentatec.chinmayathaliparamba.utils.ActivityMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tapadoo.alerter.Alerter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LoginActivity : BasePresenterActivity<LoginContract.Presenter>(), LoginContract.View, IntroFragment.OnFragmentInteractionListener, LoginFragment.OnFinishListener {

    /**
     * Resolved lazily on first use; parametersOf(this) hands this activity to the presenter as its
     * LoginContract.View.
     */
    override val presenter: LoginContract.Presenter by inject { parametersOf(this) }
    private val preference: SharedPrefManager by inject()

    /**
     * The action bar is hidden in onResume, onPause and onStop alike, so it is hidden again at
     * each of these lifecycle steps.
     */
    override fun onResume() {
        super.onResume()
        supportActionBar?.hide()
    }

    override fun onStop() {
        super.onStop()
        supportActionBar?.hide()
    }

    override fun onPause() {
        super.onPause()
        supportActionBar?.hide()
    }

    override fun onStart() {
        super.onStart()
        if (preference.loginStatus) {
            ActivityMediator.startMainActivity(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        setUp()
    }

    override fun setUp() {

        // Records the saved user name in the Crashlytics log, so it appears alongside any later
        // crash report.
        FirebaseCrashlytics.getInstance().log("user = ${preference.userName}")
        if (!preference.loginStatus) {
            checkConnectivity()
            // After a recreation (a rotation, say) the restored pages are already in the container.
            val transaction = if (supportFragmentManager.findFragmentById(R.id.login_container) == null) supportFragmentManager?.beginTransaction() else null
            transaction?.apply {
                add(R.id.login_container, IntroFragment())
                // Putting the intro on the back stack makes the entry count 1, which onBackPressed
                // relies on.
                addToBackStack(null)
                commit()
            }
        }
    }


    private fun checkConnectivity() {
        try {
            if (!ValidCheckHelper(this).isNetworkAvailable()) {
                // Vibrates for 500 ms before the banner appears; the banner itself also has
                // vibration enabled.
                ValidCheckHelper(this).vibrate(this, 500L)

                Alerter.create(this)
                    .setTitle("No Internet Connection")
                    .setText("Please Turn On Your Internet Connection")
                    .setBackgroundColorRes(R.color.colorError)
                    .enableVibration(true)
                    .setIcon(R.drawable.ic_cry)
                    .show()
            }
        } catch (e: Exception) {
            // Do nothing
        }
    }


    override fun onBackPressed() {
        // With only the intro entry left, popping it would leave an empty container, so the
        // activity finishes instead. For example: intro (1), then Get started (2); back pops to
        // the intro (1), and back again finishes.
        if (supportFragmentManager?.backStackEntryCount?.equals(1)!!)
            finish()
        else
            super.onBackPressed()
    }

    override fun onGetStartClicked() {
        val transaction = supportFragmentManager?.beginTransaction()
        transaction?.apply {
            // replace takes the intro out of the container; because the swap is added to the back
            // stack, back brings the intro back.
            replace(R.id.login_container, LoginFragment.newInstance())
            addToBackStack(null)
            commit()
        }
    }

    override fun goToMain() {
        // Finishing removes the login screen, so back from the main screen does not return here.
        ActivityMediator.startMainActivity(this)
        finish()
    }
}
