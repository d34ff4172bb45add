package com.rentatec.chinmayathaliparamba.academics

import com.rentatec.chinmayathaliparamba.AppTest

import android.content.Intent
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.SchoolApi
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicReceiptFragment
import com.rentatec.chinmayathaliparamba.waitUntil
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Report card (student tile 16): batch → its reports → a report opens its url; a report without url says so. */
@RunWith(RobolectricTestRunner::class)
class ReportCardTest : AppTest() {
    @Test
    fun choosingABatchListsItsReportsAndATapOpensTheReportsUrl() {
        val main = openMain("student1", "student123")
        main.openTile(16)
        // This is a var because chooseSecondBatch hands back the list again after the batch
        // changes.
        var list = main.listWithRow(R.id.rv_report, 1)
        assertEquals(2, list.adapter!!.itemCount)
        // Each row shows a single text, so flattening rows 0 and 1 gives the titles in order.
        assertEquals(listOf("Term 1 Report Card", "Term 2 Report Card"), (0..1).flatMap { rowTexts(list, it) })

        list = chooseSecondBatch(main)
        // Clears activities started earlier, so nextStartedActivity returns only what the report
        // tap starts.
        shadowOf(main).clearNextStartedActivities()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.report_layout).performClick()
        // The app wraps its view intent in a chooser, so the url sits inside the chooser's
        // EXTRA_INTENT.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated from API 33, hence the suppression.
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        val url = view.data.toString()
        assertEquals(SchoolApi.server.host() + "/files/report-s201-b24-term1.txt", url)
        // A separate OkHttp client fetches the url outside the app, to prove it serves the
        // 2024-2025 Term 1 report.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertTrue(it.body()!!.string().contains("2024-2025, Term 1"))
        }
    }

    @Test
    fun aReportWithoutUrlShowsNotAvailableAndOpensNothing() {
        val main = openMain("student1", "student123")
        main.openTile(16)
        main.listWithRow(R.id.rv_report, 1)
        val list = chooseSecondBatch(main)
        // Row 2 of the second batch is the report served with no url.
        assertEquals(listOf("Annual Report Card"), rowTexts(list, 2))
        shadowOf(main).clearNextStartedActivities()
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.report_layout).performClick()
        // waitUntil runs the main looper until the tap's toast has been shown.
        waitUntil { ShadowToast.getTextOfLatestToast() == "not available right now" }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theFeeReceiptPageShowsNotAvailableForAReceiptWithoutUrl() {
        val main = openMain("parent1", "parent123")   // S101, class type 0: tile 6 is the fee page
        main.openTile(6)
        // The fee page's view-receipt button exists only once that page has been attached.
        waitUntil { main.findViewById<View?>(R.id.academic_view_receipt) != null }
        main.findViewById<View>(R.id.academic_view_receipt).performClick()
        var receipts: AcademicReceiptFragment? = null
        // Polls until the receipt fragment sits in main_container and has built its view, so
        // openReport runs on a live page.
        waitUntil {
            receipts = main.supportFragmentManager.findFragmentById(R.id.main_container) as? AcademicReceiptFragment
            receipts?.view != null
        }
        shadowOf(main).clearNextStartedActivities()
        // openReport is called directly with an empty url, the case a receipt without a url leads
        // to.
        receipts!!.openReport("")
        assertEquals("not available right now", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** Picks the second batch (2024-2025) and waits for its three reports. */
    private fun chooseSecondBatch(main: MainActivity): RecyclerView {
        // Position 1 is the second batch. Waiting for three items shows that the reports for the
        // new batch have replaced the first batch's two.
        main.findViewById<Spinner>(R.id.spinner_report_batch).setSelection(1)
        waitUntil { main.findViewById<RecyclerView>(R.id.rv_report).adapter!!.itemCount == 3 }
        return main.listWithRow(R.id.rv_report, 2)
    }
}
