/*
 * Robolectric tests of the complaints page, opened at tile 10 for the first student and tile 13
 * for the second. The download test plays the device's download service itself: it reads the
 * request the app enqueued from the shadow DownloadManager, fetches the file into the request's
 * destination and broadcasts completion. The add-dialog tests drive the form through openAddDialog
 * and pickFile, then ask the server what it stored through lastComplaint. The dropped-upload case
 * points the current student's stored base url at droppingHost and restores the saved one
 * afterwards.
 */
package com.rentatec.chinmayathaliparamba.parent

import com.rentatec.chinmayathaliparamba.AppTest

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.parent.complaints.ComplaintDialog
import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.ComplaintsFragment
import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialog
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL

/** Complaints: the list, the download dialog of a complaint's files, and the add dialog with its upload. */
@RunWith(RobolectricTestRunner::class)
class ComplaintsTest : AppTest() {

    @Before
    fun grantStorage() {
        // Runs before each test, so no test meets a request for permission to write to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun aComplaintWithFilesOpensTheDownloadDialogThatDownloadsAndOpensTheFile() {
        val main = openMain()
        val page = openTile<ComplaintsFragment>(main, 10)
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_complaints)
        // Rows 0 and 1 are both read below, so the wait needs at least two.
        waitUntil { list.adapter!!.itemCount >= 2 }
        assertTrue("The school bus was late twice this week." in rowTexts(list, 0))
        val noFiles = row(list, 1)
        assertEquals(View.GONE, noFiles.findViewById<View>(R.id.download).visibility)

        row(list, 0).findViewById<View>(R.id.download).performClick()
        // The dialog's list is read right after, so the wait covers both the fragment being added
        // and its view existing.
        waitUntil { page.childFragmentManager.fragments.any { it is ComplaintsDownloadDialog && it.view != null } }
        val dialog = page.childFragmentManager.fragments.first { it is ComplaintsDownloadDialog } as DialogFragment
        val docs = dialog.requireView().findViewById<RecyclerView>(R.id.rv_complaint_docs)
        assertTrue("bus-note.txt" in rowTexts(docs, 0))
        val button = row(docs, 0).findViewById<TextView>(R.id.tv_doc_down_btn)
        button.performClick()

        // The host's download service: fetch what the app enqueued into its destination and report completion.
        val manager = main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Exactly one enqueued request is expected, and the test takes it as the one with id 0.
        waitUntil { shadowOf(manager).requestCount == 1 }
        val id = 0L
        val request = shadowOf(shadowOf(manager).getRequest(id))
        val url = request.uri.toString()
        assertTrue(url, url.endsWith("/files/complaint-s101-bus-note.txt"))
        // The shadow manager only records requests, so the test creates the destination folder and
        // writes the fetched bytes there itself.
        val target = File(request.destination.path!!)
        assertEquals("complaints101busnote.txt", target.name)
        target.parentFile!!.mkdirs()
        target.writeBytes(URL(url).readBytes())
        // Sent with the same id the request was taken under; the test then waits for the button to
        // be enabled and to show the open text.
        main.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        waitUntil { button.isEnabled && main.getString(R.string.open) in button.text.toString() }

        button.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Opening must point at the very file written above, compared by its absolute path.
        assertEquals(target.absolutePath, opened.data!!.path)
    }

    @Test
    fun addWithAFileShowsTheUploadProgressAndSendsTextAndFile() {
        val main = openMain()
        val page = openTile<ComplaintsFragment>(main, 10)
        val dialog = openAddDialog(page)
        val v = dialog.requireView()
        v.findViewById<EditText>(R.id.complaint_text).setText("Playground lights are off")
        pickFile(main, v, "lights.txt", "photo of the switch board".toByteArray())
        // The picker's result is handled after the call returns, so the label is polled rather
        // than read once.
        waitUntil { v.findViewById<TextView>(R.id.file_dialog_upload).text.toString() == "File : lights.txt" }

        v.findViewById<View>(R.id.upload_dialog_doc).performClick()
        waitUntil { ShadowToast.showedToast("Complaint registered") }
        // A finished upload leaves the progress text at 100 % and the bar at 100, and the dialog
        // is closed or never shown again.
        assertEquals("100 %", v.findViewById<TextView>(R.id.progress_dialog_text).text.toString())
        assertEquals(100, v.findViewById<ProgressBar>(R.id.upload_dialog_progressbar).progress)
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)

        val sent = lastComplaint()
        assertEquals("Playground lights are off", sent.getString("complaint"))
        val file = sent.getJSONArray("files").getJSONObject(0)
        assertEquals("lights.txt", file.getString("doc"))
        // The stored record holds a path that can be fetched; reading it back must give the exact
        // bytes that were picked.
        assertEquals("photo of the switch board", URL(file.getString("path")).readText())
    }

    @Test
    fun emptyTextIsRefusedTextAloneIsSentAndADroppedUploadReachesTheDialog() {
        val main = openMain()
        switchToSecondStudent(main)
        val page = openTile<ComplaintsFragment>(main, 13)
        val dialog = openAddDialog(page)
        dialog.requireView().findViewById<View>(R.id.upload_dialog_doc).performClick()
        // An empty complaint is refused with a toast before any request goes out.
        assertEquals("Complaint/suggestion should not be empty ", ShadowToast.getTextOfLatestToast())

        // Without a file only the text goes.
        dialog.requireView().findViewById<EditText>(R.id.complaint_text).setText("Canteen food was cold")
        dialog.requireView().findViewById<View>(R.id.upload_dialog_doc).performClick()
        waitUntil { ShadowToast.showedToast("Complaint registered") }
        val sent = lastComplaint()
        assertEquals("Canteen food was cold", sent.getString("complaint"))
        assertEquals(0, sent.getJSONArray("files").length())

        // The connection drops while the file is being sent: the dialog's progress goes back and the failure shows.
        val v = openAddDialog(page).requireView()
        v.findViewById<EditText>(R.id.complaint_text).setText("Gate is broken")
        // 32 shl 20 is 33,554,432 bytes, four times the 8 MB the host reads, so the connection
        // drops while the upload is still under way.
        pickFile(main, v, "video.bin", ByteArray(32 shl 20))
        // Counted before the failed upload and compared at the end, to show that the failure
        // stored nothing.
        val before = serverPost("viewcomplaints").getJSONArray("complaints").length()
        // Saved so the real base url can be restored once the dropping host is closed.
        val school = prefs().baseUrl
        droppingHost().use { host ->
            pointStudentAt("http://127.0.0.1:${host.localPort}/api/user/")
            v.findViewById<View>(R.id.upload_dialog_doc).performClick()
            // Allows 30 seconds, since the failure only shows after 8 MB have been sent.
            waitUntil(30000) { ShadowToast.showedToast("Server Error") }
        }
        pointStudentAt(school)
        assertEquals("0 %", v.findViewById<TextView>(R.id.progress_dialog_text).text.toString())
        assertEquals(View.GONE, v.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals(before, serverPost("viewcomplaints").getJSONArray("complaints").length())
    }

    /** Keeps the chosen student but sends its calls to [baseUrl]. */
    private fun pointStudentAt(baseUrl: String) = prefs().run {
        // Rewrites the default student with every current field kept and only the base url
        // replaced.
        setDefaultStudent(studentId, userProName, currentClass, userImg, classType, baseUrl)
    }

    private fun row(list: RecyclerView, position: Int): View {
        // rowTexts scrolls the row into view and waits for its holder, which keeps the !! below
        // from failing.
        rowTexts(list, position)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openAddDialog(page: ComplaintsFragment): ComplaintDialog {
        // Dismisses a dialog left from an earlier submit and waits for it to go, so the lookup
        // below cannot return the old dialog.
        page.childFragmentManager.fragments.filterIsInstance<ComplaintDialog>().forEach { it.dismiss() }
        waitUntil { page.childFragmentManager.fragments.none { it is ComplaintDialog } }
        page.requireView().findViewById<View>(R.id.add_complaint_btn).performClick()
        waitUntil { page.childFragmentManager.fragments.any { it is ComplaintDialog && it.view != null } }
        return page.childFragmentManager.fragments.first { it is ComplaintDialog } as ComplaintDialog
    }

    /** Taps "choose file" and answers the picker with a new file, as the device's document picker would. */
    private fun pickFile(main: MainActivity, dialogView: View, name: String, content: ByteArray) {
        dialogView.findViewById<View>(R.id.pick_doc).performClick()
        // The result is delivered for this same intent, which routes it back to whoever asked for
        // the pick.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        // The picked file lives under the app's files directory and is handed back as a file Uri.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "picked/$name")
        file.parentFile!!.mkdirs()
        file.writeBytes(content)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { true }
    }

    /** A host that takes the first 8 MB of each call and then drops the connection, as a failing network would. */
    private fun droppingHost(): ServerSocket {
        // Port 0 picks a free port; the socket listens on loopback only, with a backlog of 50.
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (true) {
                // accept throws once use{} closes the server, which ends the loop and the thread.
                val socket = try { server.accept() } catch (e: IOException) { break }
                val buffer = ByteArray(1 shl 16)
                var left = 8 shl 20
                // Reads in 64 KB chunks until 8,388,608 bytes are consumed or the client ends the
                // stream; the last chunk can take left below zero.
                while (left > 0) {
                    val read = socket.getInputStream().read(buffer)
                    if (read < 0) break
                    left -= read
                }
                // A linger time of 0 makes close reset the connection instead of ending it
                // cleanly, so the client sees a failure rather than an empty reply.
                socket.setSoLinger(true, 0)
                socket.close()
            }
        }
        return server
    }

    /**
     * The newest complaint is taken to be the last in the array; an empty array makes
     * getJSONObject(-1) throw.
     */
    private fun lastComplaint() = serverPost("viewcomplaints").getJSONArray("complaints").let { it.getJSONObject(it.length() - 1) }
}
