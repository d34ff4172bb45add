/*
 * Hosts the app's main screen, where every page is a fragment shown in R.id.main_container and
 * reached through back-stacked fragment transactions. The dashboard, profile, message, fee, video,
 * upload and bus-tracking fragments and dialogs call back into this activity. It replaces the
 * visible fragment or starts a separate activity for video, uploads, payments, notifications and
 * maps. It also asks for storage permission, sends the push token through the presenter, and shows
 * a restart prompt once an app update has been downloaded. Every navigation method uses the shared
 * `manager`, which setUp assigns and which keeps the dashboard as the bottom back stack entry.
 */
package com.rentatec.chinmayathaliparamba.ui.main

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import com.rentatec.chinmayathaliparamba.ui.parent.gps.GpsWebActivity
import com.rentatec.chinmayathaliparamba.ui.parent.gps.MapsActivity
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.exam.Exams
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.assignment.AssignmentFragment
import com.rentatec.chinmayathaliparamba.ui.assignment.upload.UploadActivity
import com.rentatec.chinmayathaliparamba.ui.attendance.AttendanceFragment
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterActivity
import com.rentatec.chinmayathaliparamba.ui.calendar.CalenderFragment
import com.rentatec.chinmayathaliparamba.ui.centralizedinfo.CentralizedInfoFragment
import com.rentatec.chinmayathaliparamba.ui.changepwd.ChangePwdDialog
import com.rentatec.chinmayathaliparamba.ui.circular.CircularFragment
import com.rentatec.chinmayathaliparamba.ui.classtest.ClassTestFragment
import com.rentatec.chinmayathaliparamba.ui.classtest.marks.ClassTestMarkFragment
import com.rentatec.chinmayathaliparamba.ui.classtest.upload.UploadClassTestActivity
import com.rentatec.chinmayathaliparamba.ui.dashboard.DashBoardFragment
import com.rentatec.chinmayathaliparamba.ui.examschedule.ExamScheduleFragment
import com.rentatec.chinmayathaliparamba.ui.examschedule.subjects.ExamSubjectsFragment
import com.rentatec.chinmayathaliparamba.ui.homework.HomeWorkFragment
import com.rentatec.chinmayathaliparamba.ui.homework.upload.UploadHwActivity
import com.rentatec.chinmayathaliparamba.ui.homeworktimetable.HomeWorkTTFragment
import com.rentatec.chinmayathaliparamba.ui.materials.MaterialFragment
import com.rentatec.chinmayathaliparamba.ui.message.MessageFragment
import com.rentatec.chinmayathaliparamba.ui.message.compose.ComposeFragment
import com.rentatec.chinmayathaliparamba.ui.message.inbox.InboxFragment
import com.rentatec.chinmayathaliparamba.ui.message.sentitem.SentItemFragment
import com.rentatec.chinmayathaliparamba.ui.notice.NoticeFragment
import com.rentatec.chinmayathaliparamba.ui.parent.complaints.ComplaintDialog
import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.ComplaintsFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.FeeFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feelist.FeeListFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.payubiz.PayuBizActivity
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicReceiptFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeeconfirm.TransfeeConfirmFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeelist.TransportFeesFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transpay.TransPayuActivity
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept.TransportReceiptFragment
import com.rentatec.chinmayathaliparamba.ui.parent.leave.LeaveFragment
import com.rentatec.chinmayathaliparamba.ui.parent.profileswitch.SwitchStudentDialog
import com.rentatec.chinmayathaliparamba.ui.profile.ProfileFragment
import com.rentatec.chinmayathaliparamba.ui.questionbank.QuestionBankFragment
import com.rentatec.chinmayathaliparamba.ui.remark.RemarkFragment
import com.rentatec.chinmayathaliparamba.ui.reportcard.ReportCardFragment
import com.rentatec.chinmayathaliparamba.ui.result.ResultFragment
import com.rentatec.chinmayathaliparamba.ui.reviewteacher.ReviewTeacherDialog
import com.rentatec.chinmayathaliparamba.ui.subject.SubjectFragment
import com.rentatec.chinmayathaliparamba.ui.timetable.TimeTableFragment
import com.rentatec.chinmayathaliparamba.ui.todo.ToDoFragment
import com.rentatec.chinmayathaliparamba.ui.video.VideoFragment
import com.rentatec.chinmayathaliparamba.ui.video.player.VideoPlayerActivity
import com.rentatec.chinmayathaliparamba.ui.viewprofile.ViewProfileFragment
import com.rentatec.chinmayathaliparamba.ui.weeklyactivity.WeeklyActivityFragment
import com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestFragment
import com.rentatec.chinmayathaliparamba.utils.ActivityMediator
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.tapadoo.alerter.Alerter

import java.util.ArrayList

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Each listener interface here is a callback that a hosted fragment or dialog invokes. The
 * activity answers by swapping fragments, starting activities or showing dialogs, so the fragments
 * never touch the container themselves.
 */
class MainActivity : BasePresenterActivity<MainContract.Presenter>(), MainContract.View, ProfileFragment.OnProfileInteractionListener,
    DashBoardFragment.CallBack, ExamScheduleFragment.ExamCallBack, MessageFragment.MessageListener, FeeFragment.CallBack,
    FeeListFragment.CallBack, TransportFeesFragment.OnFragmentInteractionListener, TransfeeConfirmFragment.OnFragmentInteractionListener,
    SwitchStudentDialog.OnDismissDialogListener, VideoFragment.VideoListener, AssignmentFragment.OnUploadListener,
    HomeWorkFragment.OnHwUploadListener, InstallStateUpdatedListener, ClassTestFragment.OnUploadClassTestListener {


    /**
     * Koin resolves the presenter lazily on first use and passes this activity as the factory
     * parameter, so the presenter can call back into the MainContract.View methods below.
     */
    override val presenter: MainContract.Presenter by inject { parametersOf(this) }

    val preference: SharedPrefManager by inject()
    /**
     * This is assigned in setUp. Any navigation call made before setUp throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var manager: FragmentManager
    /**
     * This is created in setUp before checkUpdate runs. onResume also uses it, which works only
     * because onCreate always runs before onResume.
     */
    lateinit var appUpdateManager: AppUpdateManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setUp()
    }

    override fun closePage() {
        super.closePage()
    }

    override fun setUp() {

        title = getString(R.string.home)
        manager = supportFragmentManager
        // The student id and user name are logged to Crashlytics so that later crash reports carry
        // which account was active.
        FirebaseCrashlytics.getInstance().log("student = ${preference.getStudentId()} \n user = ${preference.getUserName()}")

        // The connectivity check only alerts the user. The rest of setUp still runs without a
        // network.
        checkConnectivity()
        if (!ValidCheckHelper(this).checkPermission()) {
            requestPermission()
        }
        // The dashboard is loaded unconditionally, so it becomes the first back stack entry that
        // onBackPressed and the bottom navigation rely on.
        loadDashBoard()

        // The token is only sent while the stored server status is false. When that flag is true,
        // this step is skipped on every start.
        if (!preference.getPushServerStatus()) {
            storePushToken()
        }

        // appUpdateManager must exist before checkUpdate, which reads its update info straight
        // away.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        checkUpdate()

        val nav = findViewById<BottomNavigationView>(R.id.bottom_nav)
        nav?.setOnNavigationItemSelectedListener {
            // Pop everything above the first back stack entry
            val count = manager.backStackEntryCount
            // With a count of 3 (dashboard plus two pages), this queues 2 pops and leaves only the
            // dashboard entry. A count of 0 or 1 pops nothing.
            if (count - 1 > 0) {
                for (i in 1 until count) {
                    try {
                        // popBackStack only queues the pop. The pops run before the transaction
                        // committed below, because both sit in the same pending queue in order.
                        manager.popBackStack()
                    } catch (e: Exception) {
                        break
                    }

                }
            }
            val ft = manager.beginTransaction()

            when (it.itemId) {

                R.id.action_home_work -> {
                    ft.replace(R.id.main_container, HomeWorkFragment())
                }

                R.id.action_assignment -> {
                    ft.replace(R.id.main_container, AssignmentFragment())
                }

                // The profile item commits its own transaction inside loadPage, so `ft` gets no
                // fragment operation on this branch.
                R.id.action_profile -> {
                    profileView()
                }

            }

            ft.addToBackStack(null)
            ft.commitAllowingStateLoss()

            // Returning true makes the bottom bar show the tapped item as selected.
            return@setOnNavigationItemSelectedListener true

        }

    }

    private fun profileView() {


        // loadPage replaces the container and adds a back stack entry, so Back returns to the page
        // shown before.
        loadPage(ProfileFragment())


    }

    private fun checkConnectivity() {

        // A fresh ValidCheckHelper is built for each call. Only an unavailable network triggers
        // the 500 ms vibration and the red alert banner.
        if (!ValidCheckHelper(this).isNetworkAvailable()) {
            ValidCheckHelper(this).vibrate(this, 500L)
            Alerter.create(this).
                setTitle("No Internet Connection").
                setText("Please Turn On Your Internet Connection").
                setBackgroundColorRes(R.color.colorError).
                enableVibration(true).
                setIcon(R.drawable.ic_cry).show()
        }

    }

    override fun loadDashBoard() {

        val ft = manager.beginTransaction()
        // `add` is used here rather than `replace`, and the result is put on the back stack.
        // Popping this entry therefore removes the dashboard and leaves the container empty, which
        // is why onBackPressed finishes at a count of 1.
        ft.add(R.id.main_container, DashBoardFragment())
        ft.addToBackStack(null)
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        // That transaction is then lost on restore.
        ft.commitAllowingStateLoss()

    }

    override fun logout() {

        val builder = AlertDialog.Builder(this)
        builder.setMessage("Are You Sure You Want To Logout ?")

        // Nothing is cleared here. Only the presenter's logout is called, and local data is
        // cleared in doLogout.
        builder.setPositiveButton("Logout", DialogInterface.OnClickListener { dialog, which ->

            presenter.logout()

        })

        builder.setNegativeButton("cancel", null)
        builder.show()

    }

    override fun doLogout() {
        // Stored preferences are cleared before the login screen starts. finish() then removes
        // this activity, so Back from login cannot return to it.
        preference.clearData()
        ActivityMediator.startLoginActivity(this)
        finish()
    }

    override fun errorResponse(response: String) {

        // The message is shown only when the container view is found. Otherwise the error is
        // dropped silently.
        val view = findViewById<FrameLayout>(R.id.main_container)
        view?.let {
            showToast(it, response)
        }

    }

    /**
     * The same position means a different page depending on the stored class type and user type.
     * For example, position 4 opens CircularFragment for class type 1 with user type "0", but
     * FeeFragment for class type 1 with any other user type, and RemarkFragment for class type 0.
     */
    override fun onStartDashPage(position: Int) {

        val ft = manager.beginTransaction()

        // Class type 0 has its own 14-entry table (positions 0 to 13). It is the only table with
        // WeeklyActivityFragment and without MaterialFragment, ExamScheduleFragment or
        // ResultFragment.
        if (preference.getClassType() == 0) {

            when (position) {
                0 -> ft.replace(R.id.main_container, TimeTableFragment())
                1 -> ft.replace(R.id.main_container, AttendanceFragment())
                2 -> ft.replace(R.id.main_container, WeeklyActivityFragment())
                3 -> ft.replace(R.id.main_container, CircularFragment())
                4 -> ft.replace(R.id.main_container, RemarkFragment())
                5 -> ft.replace(R.id.main_container, LeaveFragment())
                6 -> ft.replace(R.id.main_container, FeeFragment())
                7 -> ft.replace(R.id.main_container, VideoFragment())
                8 -> ft.replace(R.id.main_container, SubjectFragment())
                9 -> ft.replace(R.id.main_container, NoticeFragment())
                10 -> ft.replace(R.id.main_container, ComplaintsFragment())
                11 -> ft.replace(R.id.main_container, CalenderFragment())
                // This position starts a separate activity instead of changing the container.
                12 -> ActivityMediator.startNotificationActivity(this)
                13 -> ft.replace(R.id.main_container, ReportCardFragment())

                else -> {
                    findViewById<FrameLayout>(R.id.main_container)?.apply {
                        showToast(this, getString(R.string.feature_coming_soon))
                    }
                }
            }

        }

        else if (preference.getClassType() == 1) {

            // User type "0" gets a 17-entry table (0 to 16) without the Fee, Complaints, Leave and
            // Remark pages. Every other user type gets the 21-entry table below, so the indexes
            // after 3 shift between the two.
            if (preference.getUserType() == "0") {

                when (position) {

                    0 -> ft.replace(R.id.main_container, TimeTableFragment())
                    1 -> ft.replace(R.id.main_container, MaterialFragment())
                    2 -> ft.replace(R.id.main_container, ExamScheduleFragment())
                    3 -> ft.replace(R.id.main_container, QuestionBankFragment())
                    4 -> ft.replace(R.id.main_container, CircularFragment())
                    5 -> ft.replace(R.id.main_container, HomeWorkTTFragment())
                    6 -> ft.replace(R.id.main_container, WeekTestFragment())
                    7 -> ft.replace(R.id.main_container, VideoFragment())
                    8 -> ft.replace(R.id.main_container, AttendanceFragment())
                    9 -> ft.replace(R.id.main_container, ResultFragment())
                    10 -> ft.replace(R.id.main_container, SubjectFragment())
                    11 -> ft.replace(R.id.main_container, NoticeFragment())
                    12 -> ft.replace(R.id.main_container, CalenderFragment())
                    13 -> ActivityMediator.startNotificationActivity(this)
                    14 -> ft.replace(R.id.main_container, ClassTestFragment())
                    15 -> ft.replace(R.id.main_container, ClassTestMarkFragment())

                    16 -> ft.replace(R.id.main_container, ReportCardFragment())

                    else -> {
                        findViewById<FrameLayout>(R.id.main_container)?.apply {
                            showToast(this, getString(R.string.feature_coming_soon))
                        }
                    }

                }

            }

            else {

                when (position) {

                    0 -> ft.replace(R.id.main_container, TimeTableFragment())
                    1 -> ft.replace(R.id.main_container, MaterialFragment())
                    2 -> ft.replace(R.id.main_container, ExamScheduleFragment())
                    3 -> ft.replace(R.id.main_container, QuestionBankFragment())
                    // Fee is inserted at position 4, shifting Circular to 5 and every later page
                    // by one compared with the user type "0" table.
                    4 -> ft.replace(R.id.main_container, FeeFragment())
                    5 -> ft.replace(R.id.main_container, CircularFragment())
                    6 -> ft.replace(R.id.main_container, HomeWorkTTFragment())
                    7 -> ft.replace(R.id.main_container, WeekTestFragment())
                    8 -> ft.replace(R.id.main_container, VideoFragment())
                    9 -> ft.replace(R.id.main_container, AttendanceFragment())
                    10 -> ft.replace(R.id.main_container, ResultFragment())
                    11 -> ft.replace(R.id.main_container, SubjectFragment())
                    12 -> ft.replace(R.id.main_container, NoticeFragment())
                    13 -> ft.replace(R.id.main_container, ComplaintsFragment())
                    14 -> ft.replace(R.id.main_container, LeaveFragment())
                    15 -> ft.replace(R.id.main_container, RemarkFragment())
                    16 -> ft.replace(R.id.main_container, CalenderFragment())
                    17 -> ActivityMediator.startNotificationActivity(this)

                    18 -> ft.replace(R.id.main_container, ClassTestFragment())
                    19 -> ft.replace(R.id.main_container, ClassTestMarkFragment())

                    20 -> ft.replace(R.id.main_container, ReportCardFragment())

                    else -> {
                        findViewById<FrameLayout>(R.id.main_container)?.apply {
                            showToast(this, getString(R.string.feature_coming_soon))
                        }
                    }

                }

            }

        }

        else {
            // Any class type other than 0 or 1 uses the same two tables as class type 1.
            if (preference.getUserType() == "0") {

                when (position) {

                    0 -> ft.replace(R.id.main_container, TimeTableFragment())
                    1 -> ft.replace(R.id.main_container, MaterialFragment())
                    2 -> ft.replace(R.id.main_container, ExamScheduleFragment())
                    3 -> ft.replace(R.id.main_container, QuestionBankFragment())
                    4 -> ft.replace(R.id.main_container, CircularFragment())
                    5 -> ft.replace(R.id.main_container, HomeWorkTTFragment())
                    6 -> ft.replace(R.id.main_container, WeekTestFragment())
                    7 -> ft.replace(R.id.main_container, VideoFragment())
                    8 -> ft.replace(R.id.main_container, AttendanceFragment())
                    9 -> ft.replace(R.id.main_container, ResultFragment())
                    10 -> ft.replace(R.id.main_container, SubjectFragment())
                    11 -> ft.replace(R.id.main_container, NoticeFragment())
                    12 -> ft.replace(R.id.main_container, CalenderFragment())
                    13 -> ActivityMediator.startNotificationActivity(this)
                    14 -> ft.replace(R.id.main_container, ClassTestFragment())
                    15 -> ft.replace(R.id.main_container, ClassTestMarkFragment())

                    16 -> ft.replace(R.id.main_container, ReportCardFragment())

                    else -> {
                        findViewById<FrameLayout>(R.id.main_container)?.apply {
                            showToast(this, getString(R.string.feature_coming_soon))
                        }
                    }

                }

            }

            else {

                when (position) {

                    0 -> ft.replace(R.id.main_container, TimeTableFragment())
                    1 -> ft.replace(R.id.main_container, MaterialFragment())
                    2 -> ft.replace(R.id.main_container, ExamScheduleFragment())
                    3 -> ft.replace(R.id.main_container, QuestionBankFragment())
                    4 -> ft.replace(R.id.main_container, FeeFragment())
                    5 -> ft.replace(R.id.main_container, CircularFragment())
                    6 -> ft.replace(R.id.main_container, HomeWorkTTFragment())
                    7 -> ft.replace(R.id.main_container, WeekTestFragment())
                    8 -> ft.replace(R.id.main_container, VideoFragment())
                    9 -> ft.replace(R.id.main_container, AttendanceFragment())
                    10 -> ft.replace(R.id.main_container, ResultFragment())
                    11 -> ft.replace(R.id.main_container, SubjectFragment())
                    12 -> ft.replace(R.id.main_container, NoticeFragment())
                    13 -> ft.replace(R.id.main_container, ComplaintsFragment())
                    14 -> ft.replace(R.id.main_container, LeaveFragment())
                    15 -> ft.replace(R.id.main_container, RemarkFragment())
                    16 -> ft.replace(R.id.main_container, CalenderFragment())
                    17 -> ActivityMediator.startNotificationActivity(this)
                    18 -> ft.replace(R.id.main_container, ClassTestFragment())
                    19 -> ft.replace(R.id.main_container, ClassTestMarkFragment())

                    20 -> ft.replace(R.id.main_container, ReportCardFragment())

                    else -> {
                        findViewById<FrameLayout>(R.id.main_container)?.apply {
                            showToast(this, getString(R.string.feature_coming_soon))
                        }
                    }

                }

            }
        }

        // This runs for every position. When the position only started an activity or showed a
        // toast, the committed transaction holds no fragment operation.
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()

    }

    override fun onBackPressed() {

        // A count of 1 means only the dashboard entry is left, so Back closes the activity.
        if (manager.backStackEntryCount == 1){
            finish()
        }
        super.onBackPressed()

    }

    override fun onDismissSwitch() {

        // The loop queues one pop per entry, for example 3 pops for a count of 3, emptying the
        // back stack before the fresh dashboard is committed.
        val count = manager.backStackEntryCount

        for (i in count downTo  1) {
            manager.popBackStack()
        }

        val ft = manager.beginTransaction()
        // The new DashBoardFragment is committed after the queued pops and becomes the only back
        // stack entry. It is recreated so it can show data for the student just switched to.
        ft.replace(R.id.main_container, DashBoardFragment())
        ft.addToBackStack(null)
        // Unlike the dashboard and bottom-bar paths, `commit` throws IllegalStateException if it
        // is called after the activity has saved its state.
        ft.commit()

    }

    private fun onRatingClicked() {

        val dialog = ReviewTeacherDialog()
        dialog.show(manager, null)

    }

    private fun onComplaintClicked() {

        val dialog = ComplaintDialog()
        dialog.show(manager, null)

    }

    override fun examList(list: ArrayList<Exams>) {
        // The exam list from ExamScheduleFragment is handed to ExamSubjectsFragment through its
        // newInstance factory.
        loadPage(ExamSubjectsFragment.newInstance(list))
    }

    /**
     * Positions 1, 4 and 8 show dialogs, 5 asks for logout and 9 and 10 start the bus tracking
     * screens; none of these touch the back stack. Any other position outside 0 to 10 commits an
     * empty transaction onto the back stack.
     */
    override fun onProfileItemClicked(position: Int) {

        when(position) {

            0 -> {

                val ft = manager.beginTransaction()
                ft.replace(R.id.main_container, ViewProfileFragment())
                ft.addToBackStack(null)
                ft.commit()

            }

            1 -> {
                val dialog = SwitchStudentDialog()
                dialog.show(manager, null)
            }

            2 -> {

                val ft = manager.beginTransaction()
                ft.replace(R.id.main_container, ToDoFragment())
                ft.addToBackStack(null)
                ft.commit()

            }

            3 -> {

                val ft = manager.beginTransaction()
                ft.replace(R.id.main_container, MessageFragment())
                ft.addToBackStack(null)
                ft.commit()

            }

            4 -> {
                val dialog = ChangePwdDialog()
                dialog.show(manager, null)
            }

            5 -> {
                logout()
            }

            8 -> onRatingClicked()

            // Positions 9 and 10 open the bus tracking screens as separate activities, so the
            // fragment back stack is untouched.
            9 -> startActivity(Intent(this, MapsActivity::class.java))

            10 -> startActivity(Intent(this, GpsWebActivity::class.java))

            else -> {

                val ft = manager.beginTransaction()
                ft.addToBackStack(null)
                ft.commit()

            }

        }

    }

    /**
     * Positions 0 to 2 open the inbox, sent items and compose pages. Any other position commits a
     * transaction with no fragment operation.
     */
    override fun onCardClicked(position: Int) {

        val ft = manager.beginTransaction()

        when(position) {

            0 -> {
                ft.replace(R.id.main_container, InboxFragment())
            }

            1 -> {
                ft.replace(R.id.main_container, SentItemFragment())
            }

            2 -> {
                ft.replace(R.id.main_container, ComposeFragment())
            }

        }

        ft.addToBackStack(null)
        ft.commit()

    }

    /**
     * Positions 0 and 1 are the academic fee list and its receipts, and positions 2 and 3 are the
     * transport fee list and its receipts. Other positions add an empty back stack entry.
     */
    override fun loadPaymentPages(position: Int) {

        val ft = manager.beginTransaction()

        when(position) {


            0 -> ft.replace(R.id.main_container, FeeListFragment())
            1 -> ft.replace(R.id.main_container, AcademicReceiptFragment())
            2 -> ft.replace(R.id.main_container, TransportFeesFragment())
            3 -> ft.replace(R.id.main_container, TransportReceiptFragment())

        }

        ft.addToBackStack(null)
        ft.commit()

    }

    override fun doPlayVideo(url: String) {

        val i= Intent(this, VideoPlayerActivity::class.java)
        // VideoPlayerActivity reads the address under the "url" key. The key here and the key read
        // there must stay the same.
        i.putExtra("url", url)
        startActivity(i)

    }

    override fun openUploadActivity(id: String) {
        val i = Intent(this, UploadActivity::class.java)
        // The three upload screens each receive the item id under the "id" key.
        i.putExtra("id", id)
        startActivity(i)
    }

    override fun openHwUploadActivity(id: String) {

        val i = Intent(this, UploadHwActivity::class.java)
        i.putExtra("id", id)
        startActivity(i)

    }

    override fun openUploadClassTestActivity(id: String) {
        val i = Intent(this, UploadClassTestActivity::class.java)
        i.putExtra("id", id)
        startActivity(i)
    }

    override fun onInfoClick() {

        val ft = manager.beginTransaction()
        ft.replace(R.id.main_container, CentralizedInfoFragment())
        ft.addToBackStack(null)
        ft.commit()

    }

    private fun requestPermission() {

        try {

            // This returns true after an earlier denial without "don't ask again", so the
            // explanation dialog appears before the second request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder(this)
                    .setTitle("Storage Permission Needed")
                    .setMessage("This app needs the Storage permission for Downloading files from Schoolbook, please accept to use this functionality")
                    .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, which ->
                        ActivityCompat.requestPermissions(this, arrayOf<String>(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), 1)
                    }).create().show()

            } else {

                // Any exception thrown while asking is swallowed, and setUp continues.
                ActivityCompat.requestPermissions(this, arrayOf<String>(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), 1)

            }

        } catch (e: Exception) { }



    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        try {

            // Only request code 1 is handled. Only the first result, for WRITE_EXTERNAL_STORAGE,
            // decides whether the denial path runs, and an empty result array counts as denied.
            if (requestCode == 1) {

                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission is denied
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(
                            permissions[0]
                        )
                    ) {
                        AlertDialog.Builder(this)
                            .setTitle("Storage Permission Needed")
                            .setMessage("This app needs the Storage permission to work properly, Please enable permission from settings")
                            .setPositiveButton("Settings", DialogInterface.OnClickListener { dialog, which ->
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.addCategory(Intent.CATEGORY_DEFAULT)
                                // The "package:" scheme with this app's package name opens the
                                // details page for this app rather than the general settings list.
                                intent.data = Uri.parse("package:" + getPackageName())
                                // These flags open settings in a separate task that is not kept in
                                // history or recents.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                startActivity(intent)
                            }).create().show()
                    } else {
                        Toast.makeText(this, "Permission Denied, You cannot Download Files .", Toast.LENGTH_SHORT).show()
                    }
                }
            }

        } catch (e: Exception) { }

    }

    private fun storePushToken() {

        // A token already stored in preferences is sent directly. Otherwise a fresh one is fetched
        // from Firebase.
        if (preference.getPushTokenStatus()) {
            sendPushTokenToServer(preference.getPushToken())
        }

        else {

            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(this,  OnSuccessListener {
                    val token = it.token
                    sendPushTokenToServer(token)
                })

        }



    }

    private fun sendPushTokenToServer(token: String) {
        // The presenter owns the network call. This activity only supplies the token string.
        presenter.sendPushToken(token)
    }

    /**
     * This is a shared helper for pages that replace the container and can be left with Back. It
     * uses `commit`, so it must run while the activity state is not yet saved.
     */
    private fun loadPage(fragment: Fragment) {

        val ft = manager.beginTransaction()
        ft.replace(R.id.main_container, fragment)
        ft.addToBackStack(null)
        ft.commit()

    }

    override fun onFeeConfirm(list: ArrayList<FeeCollection>) {

        val bundle = Bundle()
        bundle.putParcelableArrayList("list", list)

        val i = Intent(this, PayuBizActivity::class.java)
        // The fee items travel as a parcelable list under "list". The result comes back to
        // onActivityResult with AppConstants.ACTIVITY_FEE.
        i.putParcelableArrayListExtra("list", list)
        startActivityForResult(i, AppConstants.ACTIVITY_FEE)

    }

    override fun onTermSelected(term1: Int, term2: Int) {

        val ft = manager.beginTransaction()
        // The two selected term values are handed to the confirm page. Confirming there comes back
        // through onConfirmTermSelected.
        ft.replace(R.id.main_container, TransfeeConfirmFragment.newInstance(term1, term2))
        ft.addToBackStack(null)
        ft.commit()

    }

    override fun onConfirmTermSelected(term1: Int, term2: Int) {
        val i = Intent(this, TransPayuActivity::class.java)
        i.putExtra("term1", term1)
        i.putExtra("term2", term2)
        // The terms go to the payment activity as "term1" and "term2". Its result is matched on
        // AppConstants.ACTIVITY_TRANSPORT.
        startActivityForResult(i, AppConstants.ACTIVITY_TRANSPORT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The count is read before any pop is queued, so the loop bound reflects the stack as it
        // was when the payment screen returned.
        val count = manager.backStackEntryCount

        // The result code is not checked. A finished, cancelled or failed payment all rebuild the
        // fee list, so it reloads its state.
        if (requestCode == AppConstants.ACTIVITY_FEE) {

            // This pops count - 2 times, down to the dashboard and the fee menu: the fee list's
            // onPause pops one more entry, so Back from the new fee list still lands on the
            // dashboard. The pops are queued before the commit below, so the new fee list stays.
            for (i in count downTo 3) {
                // For example, a count of 4 gives 2 pops, leaving the dashboard and the fee menu.
                manager.popBackStack()
            }

            val ft = manager.beginTransaction()
            ft.replace(R.id.main_container, FeeListFragment())
            ft.addToBackStack(null)
            ft.commit()

        }

        else if (requestCode == AppConstants.ACTIVITY_TRANSPORT) {

            // No entries are popped on this path. The new transport fee list is pushed above
            // whatever page was showing.
            val ft = manager.beginTransaction()
            ft.replace(R.id.main_container, TransportFeesFragment())
            ft.addToBackStack(null)
            ft.commit()

        }

        // This is checked separately from the payment codes above. RESULT_OK shows the restart
        // prompt, cancel or failure asks for update info again, and any other result code is
        // ignored.
        if (requestCode == 2020) {
            when (resultCode) {
                Activity.RESULT_OK ->{
                    Toast.makeText(this, "ok", Toast.LENGTH_LONG).show()
                    popupSnackbarForCompleteUpdate()
                }

                Activity.RESULT_CANCELED ->{
                    Toast.makeText(this, "canceled", Toast.LENGTH_LONG).show()
                    checkUpdate()
                }

                ActivityResult.RESULT_IN_APP_UPDATE_FAILED ->{
                    Toast.makeText(this, "Failed", Toast.LENGTH_LONG).show()
                    checkUpdate()
                }
            }

        }

    }

    private fun checkUpdate() {
        // Only a success listener is attached, so a failed update-info request does nothing.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)


            }
        }
    }

    /**
     * Only the DOWNLOADED status triggers the prompt. Every other install status passes without
     * any action.
     */
    override fun onStateUpdate(state: InstallState) {

            if (state.installStatus() == InstallStatus.DOWNLOADED){
                popupSnackbarForCompleteUpdate()
            }

    }

    private fun popupSnackbarForCompleteUpdate() {

        // LENGTH_INDEFINITE keeps the prompt on screen until the user acts or dismisses it. The
        // layout must contain R.id.main_layout for Snackbar.make to find a view.
        val snackBar = Snackbar.make(findViewById(R.id.main_layout), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction("RESTART") {
            // completeUpdate installs the downloaded update and restarts the app.
            appUpdateManager.completeUpdate()
            Toast.makeText(this, "update completed", Toast.LENGTH_LONG).show()

        }

        snackBar.setActionTextColor(resources.getColor(R.color.white))
        snackBar.show()

    }

    /**
     * This applies the same DOWNLOADED check as onStateUpdate, as a lambda listener held by the
     * activity.
     */
    private val listener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED){
            popupSnackbarForCompleteUpdate()
        }
    }

    override fun onResume() {
        super.onResume()
        // Update info is queried on every resume, so an update downloaded while the app was in the
        // background still shows the restart prompt.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener { appUpdateInfo ->
            try {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED || appUpdateInfo.installStatus() == InstallStatus.INSTALLED){
                    popupSnackbarForCompleteUpdate()
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                }
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onFeeClear() {
        // This pops only the top entry, taking the user one page back after the fee screen reports
        // it is done.
        manager.popBackStack()
    }

    override fun showProgress() {
        // Both progress methods do nothing when R.id.progress_bar is not in the current layout.
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        when (keyCode) {
            // Returning true consumes the hardware menu key, so the default menu handling never
            // runs. Every other key goes to the superclass.
            KeyEvent.KEYCODE_MENU -> return true
        }

        return super.onKeyDown(keyCode, event)
    }

}
