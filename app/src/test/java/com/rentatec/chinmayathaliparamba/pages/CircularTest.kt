/*
 * Opens the circulars page from tile 3 and checks the row texts. It follows a circular with a file
 * through download and open, then checks a circular without a file and a click without storage
 * permission. The test plays DownloadManager's part itself: it finds the enqueued request in
 * Robolectric's shadow, copies the URL's content to the requested destination and broadcasts
 * ACTION_DOWNLOAD_COMPLETE with that id, after which the button reads Open. circulars is the
 * folder under the public Downloads directory where files are expected.
 */
package com.rentatec.chinmayathaliparamba.pages

import com.rentatec.chinmayathaliparamba.AppTest

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.circular.CircularFragment
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/**
 * The circulars tile (class type 0, tile 3): heading, description, date; a circular with a file downloads it
 * into /chinmaya/circulars/ and then opens it; one without a file offers nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CircularTest : AppTest() {

    private fun openCirculars(main: MainActivity): RecyclerView {
        tapTile(main, 3)
        return pageOf<CircularFragment>(main).requireView().findViewById(R.id.rv_circular)
    }

    @Suppress("DEPRECATION")
    private val circulars = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "chinmaya/circulars")

    @Test
    fun aCircularWithAFileDownloadsIntoTheCircularsFolderAndThenOpensIt() {
        val main = openMain()
        // Granted before the click; the second test shows that without it a dialog appears and
        // nothing is enqueued.
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val annual = rowAt(openCirculars(main), 0, R.id.circ_name)
        assertEquals("Annual Day", annual.textOf(R.id.circ_name))
        assertEquals("Annual Day celebrations and programme details.", annual.textOf(R.id.circ_description))
        assertEquals(day(-3), annual.textOf(R.id.circ_date))
        val button = annual.findViewById<TextView>(R.id.circ_download)
        assertEquals("Download", button.text.toString())

        button.performClick()
        // Right after the click the button must be disabled.
        assertFalse(button.isEnabled)
        // The host part: Android's DownloadManager fetches the enqueued URL into the destination and says so.
        val manager = shadowOf(main.getSystemService(DownloadManager::class.java))
        var id = -1L
        // Ids 0 to 10 are probed for the first enqueued request; the lambda both assigns id and
        // tests it, with -1 meaning none yet.
        waitUntil { id = (0L..10L).firstOrNull { manager.getRequest(it) != null } ?: -1L; id >= 0 }
        val request = shadowOf(manager.getRequest(id))
        val target = File(request.destination.path!!)
        // The file must sit directly in the circulars folder.
        assertEquals(File(circulars, "circularannualdays101.txt"), target)
        // Robolectric's storage may lack the folder, so it is created before writing.
        target.parentFile!!.mkdirs()
        URL(request.uri.toString()).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
        // The completion broadcast carries the id found above.
        main.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        waitUntil { button.isEnabled && button.text.contains("Open") }

        forgetStarted(main)
        button.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The open intent must point at the file URI of the file just written, and its content
        // must start with the served text.
        assertEquals(Uri.fromFile(target), open.data)
        assertTrue(File(open.data!!.path!!).readText().startsWith("Annual Day circular"))

        // Opened again later, the row finds the stored file and offers to open it at once.
        main.onBackPressed()
        val again = rowAt(openCirculars(main), 0, R.id.circ_name)
        assertTrue(again.findViewById<TextView>(R.id.circ_download).text.contains("Open"))
    }

    @Test
    fun aCircularWithoutAFileOffersNoDownloadAndWithoutPermissionNothingDownloads() {
        val main = openMain()
        val list = openCirculars(main)
        val holiday = rowAt(list, 1, R.id.circ_name)
        assertEquals("Holiday", holiday.textOf(R.id.circ_name))
        // No file: the button is GONE, not just disabled.
        assertEquals(View.GONE, holiday.findViewById<View>(R.id.circ_download).visibility)

        // Row 0 is clicked without the permission granted, so a dialog shows and DownloadManager
        // holds zero requests.
        rowAt(list, 0, R.id.circ_name).findViewById<View>(R.id.circ_download).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, shadowOf(main.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun expiredSessionShowsTheServersErrorAndNoNetworkTheFixedMessage() =
        checkFailures("Your session has expired. Please login again") { tapTile(it, 3) }

    /**
     * The held call fails after the circulars page's view is gone; the test passes if nothing
     * throws.
     */
    @Test
    fun aFailureAfterLeavingThePageIsDropped() = leaveBeforeAnswer<CircularFragment>(openMain()) { tapTile(it, 3) }
}
