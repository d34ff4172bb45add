package com.rentatec.chinmayathaliparamba.parent

import com.rentatec.chinmayathaliparamba.AppTest

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.checkoutpro.PayUCheckoutPro
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.parent.fee.FeeFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feelist.FeeListFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.payubiz.PayuBizActivity
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicReceiptFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeelist.TransportFeesFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept.TransportReceiptFragment
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The fee menu's four buttons, and the academic fee list with its payment through PayU CheckoutPro. */
@RunWith(RobolectricTestRunner::class)
class AcademicFeeTest : AppTest() {

    @Test
    fun feeMenuButtonsOpenTheFourPages() {
        val main = openMain()
        switchToSecondStudent(main)
        // Class type 1 with a parent account: fee is tile 4.
        var menu = openTile<FeeFragment>(main, 4)
        menu.requireView().findViewById<View>(R.id.academic_view_receipt).performClick()
        shownPage<AcademicReceiptFragment>(main)
        main.onBackPressed()
        menu = shownPage(main)
        menu.requireView().findViewById<View>(R.id.trance_pay).performClick()
        shownPage<TransportFeesFragment>(main)
        main.onBackPressed()
        menu = shownPage(main)
        menu.requireView().findViewById<View>(R.id.trance_view_receipt).performClick()
        shownPage<TransportReceiptFragment>(main)
        main.onBackPressed()
        menu = shownPage(main)
        menu.requireView().findViewById<View>(R.id.academic_pay_btn).performClick()
        val list = shownPage<FeeListFragment>(main).requireView().findViewById<RecyclerView>(R.id.rv_fee_list)
        // The list's answer is waited for, so it can't arrive during the next test's start.
        waitUntil { list.adapter!!.itemCount == 3 }
    }

    @Test
    fun instalmentsAreChosenOnlyInOrderWithARunningTotal() {
        val main = openMain()
        val page = openFeeList(main)
        val v = page.requireView()
        val total = v.findViewById<TextView>(R.id.total_pay_amount)
        val confirm = v.findViewById<View>(R.id.academic_confirm_layout)
        val list = v.findViewById<RecyclerView>(R.id.rv_fee_list)

        tapCard(list, 2)
        assertEquals("Please pay fee as instalment order", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, confirm.visibility)
        tapCard(list, 1)
        assertEquals("13500", total.text.toString())
        assertEquals(View.VISIBLE, confirm.visibility)
        tapCard(list, 2)
        assertEquals("26300.0", total.text.toString())
        ShadowToast.reset()
        tapCard(list, 1)
        assertEquals("Please pay fee as instalment order", ShadowToast.getTextOfLatestToast())
        assertEquals("26300.0", total.text.toString())
        tapCard(list, 2)
        assertEquals("13500.0", total.text.toString())
        tapCard(list, 1)
        assertEquals("0.0", total.text.toString())
        assertEquals(View.GONE, confirm.visibility)
        // The paid first instalment can't be chosen.
        tapCard(list, 0)
        assertEquals("0.0", total.text.toString())
        assertEquals(View.GONE, confirm.visibility)
    }

    @Test
    fun unpaidShowsTheFailureThenTheFeeListAgainAndAPaidResultShowsPaymentCompleted() {
        val screen = openMainController()
        val main = screen.get()
        val page = openFeeList(main)
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_fee_list)
        tapCard(list, 1)
        page.requireView().findViewById<View>(R.id.academic_confirm_btn).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(PayuBizActivity::class.java.name, started.intent.component!!.className)
        // The system hands the started screen a parcelled copy of the intent, made when it starts.
        val sent = parcelled(started.intent)
        val fees = sent.getParcelableArrayListExtra<FeeCollection>("list")!!
        assertEquals(listOf("S101-F3" to "12000", "S101-F4" to "1500"), fees.map { it.id to it.amount })
        // The payment screen covers the main screen, which pauses it (the fee list clears itself then).
        screen.pause()
        waitUntil { true }

        // The stand-in gateway answers unpaid: the app shows the failure and closes on OK.
        val pay = Robolectric.buildActivity(PayuBizActivity::class.java, sent).setup().get()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val failure = ShadowDialog.getLatestDialog() as AlertDialog
        val message = shadowOf(failure).message.toString()
        assertTrue(message, message.startsWith("failure : Payment not completed \ntxnid : TXN"))
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { pay.isFinishing }

        // Back in the main screen, the fee list shows again on top of the dashboard, still unpaid.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        screen.resume()
        val again = shownPage<FeeListFragment>(main)
        assertEquals(2, main.supportFragmentManager.backStackEntryCount)
        val rows = again.requireView().findViewById<RecyclerView>(R.id.rv_fee_list)
        waitUntil { rows.adapter!!.itemCount == 3 }
        assertTrue("Pending" in rowTexts(rows, 1))

        // Only the test's own call makes the gateway answer paid.
        PayUCheckoutPro.setNextResultForTest(true)
        val paid = Robolectric.buildActivity(PayuBizActivity::class.java, sent).setup().get()
        waitUntil { paid.isFinishing }
        assertEquals("Payment Completed", ShadowToast.getTextOfLatestToast())
    }

    private fun openFeeList(main: MainActivity): FeeListFragment {
        val menu = openTile<FeeFragment>(main, 6)
        menu.requireView().findViewById<View>(R.id.academic_pay_btn).performClick()
        val page = shownPage<FeeListFragment>(main)
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_fee_list)
        waitUntil { list.adapter!!.itemCount == 3 }
        return page
    }

    private fun tapCard(list: RecyclerView, position: Int) {
        rowTexts(list, position)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.card_fees).performClick()
    }
}
