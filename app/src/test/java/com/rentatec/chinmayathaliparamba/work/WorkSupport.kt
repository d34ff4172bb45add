package com.rentatec.chinmayathaliparamba.work

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.submitLogin
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * Helpers of the homework, assignment, class test, material and question bank tests: the student's main screen with
 * storage granted, rows of a list as a person sees them, and the host parts Robolectric does not play (the file
 * picker's answer, DownloadManager's fetch and its completion broadcast).
 */

/**
 * Logs in as student1 (class type 1, user type "0") with the storage permission granted, as the user would, and
 * starts the main screen; the controller lets a test send it to the background and back.
 */
internal fun openStudentMain(): ActivityController<MainActivity> {
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    val login = submitLogin("student1", "student123")
    var started: Intent? = null
    waitUntil { started = shadowOf(login).nextStartedActivity; started != null }
    return Robolectric.buildActivity(MainActivity::class.java, started).setup()
}

/** Taps the dashboard tile at [position] of MainActivity.onStartDashPage's table. */
internal fun tapTile(main: MainActivity, position: Int) {
    val dash = main.findViewById<RecyclerView>(R.id.rv_dash)
    var tile: View? = null
    waitUntil { tile = row(dash, position); tile != null }
    tile!!.findViewById<View>(R.id.card_dash_board).performClick()
    settle()
}

/** Picks a bottom navigation item. */
internal fun tapNav(main: MainActivity, item: Int) {
    main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = item
    settle()
}

/** Runs the main looper, frames included, so posted work, layouts and spinner selections happen. */
internal fun settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** The row view at [position] of the list, laid out the way the screen would, or null when it has none. */
internal fun row(list: RecyclerView, position: Int): View? {
    settle()
    list.scrollToPosition(position)
    val width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
    val height = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
    list.measure(width, height)
    list.layout(0, 0, 1080, 20000)
    return list.findViewHolderForAdapterPosition(position)?.itemView
}

/** Every row view of the list. */
internal fun rows(list: RecyclerView): List<View> =
    (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { row(list, it) }

/** The text of the view [id] in every row of the list that has one. */
internal fun column(list: RecyclerView, id: Int): List<String> =
    rows(list).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

/** The row of the list whose texts include [text]. */
internal fun rowWith(list: RecyclerView, text: String): View {
    var found: View? = null
    waitUntil {
        found = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { row(list, it) }.firstOrNull { text in texts(it) }
        found != null
    }
    return found!!
}

/** The texts shown by [view] and its visible children. */
internal fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    else -> emptyList()
}

/** The entries the spinner offers, top to bottom. */
internal fun spinnerEntries(spinner: Spinner): List<String> =
    (0 until spinner.adapter.count).map { texts(spinner.adapter.getView(it, null, spinner)).joinToString() }

/** Picks the spinner entry [text]. */
internal fun pick(spinner: Spinner, text: String) {
    spinner.setSelection(spinnerEntries(spinner).indexOf(text))
    spinner.measure(0, 0)
    spinner.layout(0, 0, 500, 100)
    settle()
}

/** True once a toast with [text] has been shown. */
internal fun toasted(text: String) = ShadowToast.showedToast(text)

/** True when no toast at all shows while the app runs on for [millis] (the stand-in answers far sooner). */
internal fun noToastFor(millis: Long = 1500): Boolean {
    val before = ShadowToast.shownToastCount()
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        settle()
        Thread.sleep(20)
    }
    return ShadowToast.shownToastCount() == before
}

/**
 * Plays DownloadManager for the last request the app enqueued: fetches its URL from the stand-in into the
 * destination the app named and sends the completion broadcast with its id. Returns the file.
 */
internal fun playLastDownload(): File {
    val app = RuntimeEnvironment.getApplication()
    val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
    val id = manager.requestCount - 1L
    val request = shadowOf(manager.getRequest(id))
    val file = File(request.destination.path!!)
    file.parentFile!!.mkdirs()
    URL(request.uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
    app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
    settle()
    return file
}

/** How many downloads the app has enqueued in this test. */
internal fun downloadCount(): Int =
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java)).requestCount

/** The file a viewer was asked to open, from the last ACTION_VIEW intent the app started, or null. */
internal fun openedFile(activity: Activity): File? {
    var intent = shadowOf(activity).nextStartedActivity
    while (intent != null && intent.action != Intent.ACTION_VIEW) intent = shadowOf(activity).nextStartedActivity
    return intent?.data?.path?.let { File(it) }
}

/** Starts the activity [main] asked for, as the system would. */
internal fun <T : Activity> startedActivity(main: Activity, cls: Class<T>): T {
    var intent = shadowOf(main).nextStartedActivity
    while (intent != null && intent.component?.className != cls.name) intent = shadowOf(main).nextStartedActivity
    return Robolectric.buildActivity(cls, intent!!).setup().get()
}

/** Answers the file picker the activity opened with [file], as a document picker app would. */
internal fun answerPicker(activity: Activity, file: File) {
    var intent = shadowOf(activity).nextStartedActivity
    while (intent != null && intent.action != Intent.ACTION_CHOOSER) intent = shadowOf(activity).nextStartedActivity
    shadowOf(activity).receiveResult(intent!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    settle()
}

/** A file of [size] bytes the user picks. */
internal fun pickedFile(name: String, size: Int = 64): File =
    File(RuntimeEnvironment.getApplication().filesDir, "picked/$name").apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(size) { ('a' + it % 26).code.toByte() })
    }

/** Answers the last confirmation dialog shown: its positive button when [confirm], else its negative one. */
internal fun answerDialog(confirm: Boolean): String {
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    val message = dialog.findViewById<TextView>(android.R.id.message)?.text.toString()
    dialog.getButton(if (confirm) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
    settle()
    return message
}
