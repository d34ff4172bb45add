/*
 * Drives the fee menu's receipt pages through MainActivity. Each test opens the fee tile, clicks a
 * receipt button, and takes the fragment now in the container. It then polls the RecyclerView
 * until the server's rows are bound. The academic test also changes the batch spinner, which loads
 * a new list, and clicks a row to check the chooser wrapping a VIEW intent for the receipt file.
 * The last test keeps the request pending with holdCalls while Back removes the page, then checks
 * the fee menu is still shown.
 */
package com.rentatec.chinmayathaliparamba.parent

import com.rentatec.chinmayathaliparamba.AppTest

import android.content.Intent
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.SchoolApi
import com.rentatec.chinmayathaliparamba.holdCalls
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.parent.fee.FeeFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicReceiptFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept.TransportReceiptFragment
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The academic receipts with their batch picker, and the transport receipts. */
@RunWith(RobolectricTestRunner::class)
class ReceiptsTest : AppTest() {

    @Test
    fun academicReceiptsFollowTheBatchPickerAndARowOpensItsReceipt() {
        val main = openMain()
        openTile<FeeFragment>(main, 6).requireView().findViewById<View>(R.id.academic_view_receipt).performClick()
        val page = shownPage<AcademicReceiptFragment>(main)
        val spinner = page.requireView().findViewById<Spinner>(R.id.spinner_batch)
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_academic_receipt)

        // The first load brings the batches; the picker's first batch (2023-2024) then narrows the receipts.
        waitUntil { spinner.adapter.count == 2 }
        // The first batch holds two receipts, AR01010 and AR01012, so both the count and a known
        // number are awaited before reading rows.
        waitUntil { list.adapter!!.itemCount == 2 && "AR01010" in allRowTexts(list) }
        assertTrue("AR01012" in allRowTexts(list))

        // Picking the second batch triggers a new load, and the wait passes only once AR01011
        // heads the list.
        spinner.setSelection(1)
        waitUntil { list.adapter!!.itemCount >= 1 && "AR01011" in rowTexts(list, 0) }
        // None of the first batch's receipts remain, so the list was replaced rather than appended
        // to.
        assertTrue(allRowTexts(list).none { it == "AR01010" || it == "AR01012" })

        rowTexts(list, 0)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.receipt_layout).performClick()
        // The row click starts a chooser rather than a viewer directly, and the real VIEW intent
        // travels in its EXTRA_INTENT.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated from API 33, and the suppression only
        // silences that warning.
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The opened address is the server's host joined to the file path that the server gave for
        // this receipt.
        assertEquals(SchoolApi.server.host() + "/files/receipt-s101-ar1.txt", view.dataString)
    }

    @Test
    fun transportReceiptsListEachReceipt() {
        val main = openMain()
        openTile<FeeFragment>(main, 6).requireView().findViewById<View>(R.id.trance_view_receipt).performClick()
        val page = shownPage<TransportReceiptFragment>(main)
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_transport_receipt)
        // Rows come in receipt order, TR1011 first, and the wait ends only once that row is bound.
        waitUntil { list.adapter!!.itemCount >= 2 && "TR1011" in rowTexts(list, 0) }
        val first = rowTexts(list, 0)
        // Each detail of the first receipt must appear among its row texts, and the message lists
        // them all if one is missing.
        listOf("ADM1101", "Ananya Nair", "2024-2025", "Main Campus", "1800", "Online", "Success").forEach {
            assertTrue("$it in $first", it in first)
        }
        assertTrue("TR1012" in rowTexts(list, 1))
    }

    @Test
    fun leavingTransportReceiptsBeforeTheirFailureComesLeavesTheAppRunning() {
        val main = openMain()
        val menu = openTile<FeeFragment>(main, 6)
        // Requests made inside holdCalls stay unanswered until the block ends, so the page is gone
        // before its failure arrives.
        holdCalls {
            menu.requireView().findViewById<View>(R.id.trance_view_receipt).performClick()
            val page = shownPage<TransportReceiptFragment>(main)
            main.onBackPressed()
            // Waiting for the destroyed view makes sure the late failure reaches a fragment with
            // no view.
            waitUntil { page.view == null }
        }
        // The fee menu is still shown after the failure is delivered, so the callback neither
        // crashed nor navigated.
        shownPage<FeeFragment>(main)
    }
}
