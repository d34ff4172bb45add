package com.rentatec.chinmayathaliparamba.parent

import com.rentatec.chinmayathaliparamba.AppTest

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.checkoutpro.PayUCheckoutPro
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.dashboard.DashBoardFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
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
    fun unpaidLeavesTheInstalmentsPendingAPaidResultIsRecordedAndBackLandsOnAPage() {
        val screen = openMainController()
        val main = screen.get()
        // The second student (class type 1): fee is tile 4. Only this test pays S102-F3 and S102-F4.
        switchToSecondStudent(main)
        val page = openFeeList(main, 4)
        val (started, sent) = confirmSecondInstalment(screen, page)
        val fees = sent.getParcelableArrayListExtra<FeeCollection>("list")!!
        assertEquals(listOf("S102-F3" to "12000", "S102-F4" to "1500"), fees.map { it.id to it.amount })

        // The stand-in gateway answers unpaid: the app shows the failure and closes on OK.
        val pay = Robolectric.buildActivity(PayuBizActivity::class.java, sent).setup().get()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val failure = ShadowDialog.getLatestDialog() as AlertDialog
        val message = shadowOf(failure).message.toString()
        assertTrue(message, message.startsWith("failure : Payment not completed \ntxnid : TXN"))
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { pay.isFinishing }

        // Back in the main screen, the fee list shows again, still unpaid.
        val again = returnFromPayment(screen, started)
        assertTrue("Pending" in rowTexts(again.requireView().findViewById(R.id.rv_fee_list), 1))
        assertEquals("Pending", fee("S102-F3").getString("status"))

        // Only the test's own call makes the gateway answer paid; the app posts the result and shows the school's answer.
        val (paidStart, paidSent) = confirmSecondInstalment(screen, again)
        PayUCheckoutPro.setNextResultForTest(true)
        val paid = Robolectric.buildActivity(PayuBizActivity::class.java, paidSent).setup().get()
        waitUntil { paid.isFinishing }
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast())
        assertEquals("Paid", fee("S102-F3").getString("status"))
        assertEquals("Paid", fee("S102-F4").getString("status"))
        val reloaded = returnFromPayment(screen, paidStart).requireView().findViewById<RecyclerView>(R.id.rv_fee_list)
        waitUntil { "Paid" in rowTexts(reloaded, 1) }

        // Back from the fee list lands on the dashboard, not on an empty container.
        main.onBackPressed()
        shownPage<DashBoardFragment>(main)
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aHashRequestThatFailsOnTheNetworkIsShownAndTheScreenCloses() {
        val main = openMain()
        // The school's real answer to the fee confirmation; the hash request that follows meets a dropped connection.
        val confirmed = serverPost(
            "feeconfirm", "method_detail" to "2", "payment" to "1",
            "FeeCollection[S101-F5][amount]" to "12000", "FeeCollection[S101-F5][feeheadgroup_id]" to "S101-F5"
        ).toString()
        val intent = parcelled(
            Intent(main, PayuBizActivity::class.java).putParcelableArrayListExtra("list", arrayListOf(FeeCollection("S101-F5", "12000")))
        )
        answeringHost({ if (it == "feeconfirm") 200 to confirmed else null }) {
            val pay = Robolectric.buildActivity(PayuBizActivity::class.java, intent).setup().get()
            waitUntil { pay.isFinishing }
            assertEquals("Something Went Wrong!!!", ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * Chooses the second instalment and confirms. The system hands the payment screen a parcelled copy of the intent,
     * made when it starts; that screen then covers the main screen, which pauses it (the fee list clears itself then).
     */
    private fun confirmSecondInstalment(screen: ActivityController<MainActivity>, page: FeeListFragment): Pair<ShadowActivity.IntentForResult, Intent> {
        tapCard(page.requireView().findViewById(R.id.rv_fee_list), 1)
        page.requireView().findViewById<View>(R.id.academic_confirm_btn).performClick()
        val started = shadowOf(screen.get()).nextStartedActivityForResult
        assertEquals(PayuBizActivity::class.java.name, started.intent.component!!.className)
        val sent = parcelled(started.intent)
        screen.pause()
        waitUntil { true }
        return started to sent
    }

    /** The payment screen's result reaches the main screen, which resumes and shows the fee list again. */
    private fun returnFromPayment(screen: ActivityController<MainActivity>, started: ShadowActivity.IntentForResult): FeeListFragment {
        shadowOf(screen.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        screen.resume()
        val page = shownPage<FeeListFragment>(screen.get())
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rv_fee_list)
        waitUntil { rows.adapter!!.itemCount == 3 }
        return page
    }

    private fun openFeeList(main: MainActivity, tile: Int = 6): FeeListFragment {
        val menu = openTile<FeeFragment>(main, tile)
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
