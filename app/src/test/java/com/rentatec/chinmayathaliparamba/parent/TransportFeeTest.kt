/*
 * Covers the transport fee flow. TransportFeesFragment lists the boarding point and two terms.
 * Checking a term and pressing confirm opens TransfeeConfirmFragment with the unpaid months and
 * their total. Its pay button starts TransPayuActivity for result, with term1/term2 flags. The
 * tests build that activity themselves from the recorded intent, with the payment flow returning
 * unpaid by default or paid after setNextResultForTest. They then read balances and receipts back
 * through month() and serverPost(). Other tests replace the server's answer with answeringHost to
 * feed bad or late replies, and gatewayReply calls onActivityResult directly to hand over a
 * gateway response.
 */
package com.rentatec.chinmayathaliparamba.parent

import com.rentatec.chinmayathaliparamba.AppTest

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.payumoney.core.entity.TransactionResponse
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.parent.fee.FeeFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeeconfirm.TransfeeConfirmFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeelist.TransportFeesFragment
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transpay.TransPayuActivity
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Transport fees: the boarding point and the two terms, the confirm page, and the payment through the PayUmoney
 * stand-in, whose result the app posts back to the server.
 */
@RunWith(RobolectricTestRunner::class)
class TransportFeeTest : AppTest() {

    @Test
    fun termOneConfirmedThenUnpaidPostsTheFailureAndTheBalanceStays() {
        val main = openMain()
        val page = openTransportFees(main)
        val v = page.requireView()
        // The boarding point text carries its "Boarding Point : " prefix, which the check
        // includes.
        assertEquals("Boarding Point : Temple Junction", v.findViewById<TextView>(R.id.boarding_point).text.toString())
        val term1 = visibleTexts(v.findViewById(R.id.layout_term_1))
        // Each month adds four texts. June is settled with a final 0, while September still ends
        // in 900, the balance month() reads later.
        assertEquals(listOf("June", "900", "900", "0"), term1.take(4))
        assertEquals(listOf("September", "900", "0", "900"), term1.takeLast(4))

        // Only term 1 is checked, so the confirm page carries just its unpaid month, September,
        // for a total of 900.
        v.findViewById<View>(R.id.term_1).performClick()
        v.findViewById<View>(R.id.trans_confirm_btn).performClick()
        val confirm = shownPage<TransfeeConfirmFragment>(main)
        // The total comes from the server after the page opens, so the test polls for it.
        waitUntil { confirm.requireView().findViewById<TextView>(R.id.tran_total).text.toString() == "900" }
        // Settled months such as June are left off the confirm list.
        assertEquals(listOf("September", "900"), visibleTexts(confirm.requireView().findViewById(R.id.layout_fees)))

        confirm.requireView().findViewById<View>(R.id.trans_pay_btn).performClick()
        // Robolectric records the started activity instead of running it, so the test later builds
        // TransPayuActivity from this recorded intent.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(TransPayuActivity::class.java.name, started.intent.component!!.className)
        // The flags mark which terms this payment covers: term 1 only.
        assertEquals(1, started.intent.getIntExtra("term1", -1))
        assertEquals(0, started.intent.getIntExtra("term2", -1))

        val pay = Robolectric.buildActivity(TransPayuActivity::class.java, started.intent).setup().get()
        waitUntil { pay.isFinishing }
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast())
        // The failure is posted, but September's balance on the server stays at 900.
        assertEquals("900", month("term_1", "September").getString("balance"))

        // Back in the main screen the transport fees show again, September still due.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)
        val again = shownPage<TransportFeesFragment>(main)
        waitUntil { "September" in visibleTexts(again.requireView().findViewById<LinearLayout>(R.id.layout_term_1)) }
        // The last text of term 1 is September's balance, still 900 after the failed payment.
        assertEquals("900", visibleTexts(again.requireView().findViewById(R.id.layout_term_1)).last())
    }

    @Test
    fun aPaidResultIsRecordedForTheTermAndReceipted() {
        val main = openMain()
        val page = openTransportFees(main)
        // The receipt count is taken before paying, so exactly one new receipt can be required
        // afterwards.
        val receipts = serverPost("transportfeereceipt").getJSONArray("receipts").length()
        page.requireView().findViewById<View>(R.id.term_2).performClick()
        page.requireView().findViewById<View>(R.id.trans_confirm_btn).performClick()
        val confirm = shownPage<TransfeeConfirmFragment>(main)
        // Term 2 holds three unpaid months of 900 each, so the total is 3 × 900 = 2700.
        waitUntil { confirm.requireView().findViewById<TextView>(R.id.tran_total).text.toString() == "2700" }
        assertEquals(
            listOf("October", "900", "November", "900", "December", "900"),
            visibleTexts(confirm.requireView().findViewById(R.id.layout_fees))
        )
        confirm.requireView().findViewById<View>(R.id.trans_pay_btn).performClick()
        val started = shadowOf(main).nextStartedActivityForResult

        // It is set after the pay click and before the activity is built, because only the payment
        // flow consumes it.
        PayUmoneyFlowManager.setNextResultForTest(true)
        val pay = Robolectric.buildActivity(TransPayuActivity::class.java, started.intent).setup().get()
        waitUntil { pay.isFinishing }
        assertEquals("Transport fee paid successfully", ShadowToast.getTextOfLatestToast())
        listOf("October", "November", "December").forEach { assertEquals("0", month("term_2", it).getString("balance")) }
        // Paying term 2 alone leaves term 1's September balance of 900 untouched.
        assertEquals("900", month("term_1", "September").getString("balance"))
        val all = serverPost("transportfeereceipt").getJSONArray("receipts")
        assertEquals(receipts + 1, all.length())
        assertEquals("2700", all.getJSONObject(all.length() - 1).getString("amount"))
    }

    @Test
    fun aTermWithNoBalanceCannotBeChosen() {
        val main = openMain()
        // The second student's transport terms have nothing due, and their boarding point reads
        // "Not availed".
        switchToSecondStudent(main)
        val menu = openTile<FeeFragment>(main, 4)
        menu.requireView().findViewById<View>(R.id.trance_pay).performClick()
        val page = shownPage<TransportFeesFragment>(main)
        val v = page.requireView()
        waitUntil { v.findViewById<TextView>(R.id.boarding_point).text.toString() == "Boarding Point : Not availed" }
        // With no balance in either term, neither click selects anything, so confirm refuses with
        // the toast below.
        v.findViewById<View>(R.id.term_1).performClick()
        v.findViewById<View>(R.id.term_2).performClick()
        v.findViewById<View>(R.id.trans_confirm_btn).performClick()
        assertEquals("Please Select At lest One Fee", ShadowToast.getTextOfLatestToast())
        // The always-true condition is just one pass through waitUntil, so work queued by the
        // click can run before the container is checked.
        waitUntil { true }
        // The same fragment instance still fills the container, so confirm did not navigate.
        assertSame(page, main.supportFragmentManager.findFragmentById(R.id.main_container))
    }

    @Test
    fun aConfirmReplyWithAMonthMissingItsAmountEndsTheWaitWithAnError() {
        val main = openMain()
        val page = openTransportFees(main)
        page.requireView().findViewById<View>(R.id.term_1).performClick()
        // The month has no amount field, so the app cannot read the reply. The test checks that
        // the progress bar is hidden and an error toast is shown instead.
        answeringHost({ 200 to """{"login":true,"success":true,"payment":[{"month":"September"}],"total":"900"}""" }) {
            page.requireView().findViewById<View>(R.id.trans_confirm_btn).performClick()
            val confirm = shownPage<TransfeeConfirmFragment>(main)
            waitUntil { confirm.requireView().findViewById<View>(R.id.progress_bar).visibility == View.GONE }
            assertEquals("Something Went Wrong!!!", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun aGatewayReplyWithoutAdditionalChargesIsRecordedAndAnUnreadableOneIsShown() {
        // student1's own transport term 2, which no other test pays.
        val main = openMain("student1", "student123")
        // Started directly, not through the confirm page, with only term 2 flagged.
        val intent = Intent(main, TransPayuActivity::class.java).putExtra("term1", 0).putExtra("term2", 1)
        lateinit var pay: TransPayuActivity
        // The session-expired answer makes the activity's first request fail with a toast. The
        // built activity is kept so gateway replies can be handed to it afterwards.
        answeringHost({ 200 to """{"login":false,"success":false,"error":"Session expired"}""" }) {
            pay = Robolectric.buildActivity(TransPayuActivity::class.java, intent).setup().get()
            waitUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong" }
        }
        // Clearing the toasts makes the next wait see only a toast raised by the bad reply.
        ShadowToast.reset()
        // A reply that is not JSON ends with the parse error's message shown as the toast.
        gatewayReply(pay, "not a reply")
        waitUntil { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Value not of type"))

        // A paid transaction as the gateway hands it back, with no additionalCharges field.
        val txn = serverPost("transportfees", "payment" to "1", "two" to "1").getJSONObject("payments")
        // The gateway's shape is a status plus a result object. Here the result has a placeholder
        // hash and no additionalCharges field.
        val result = JSONObject().put("status", "success").put("payuMoneyId", "900100")
        listOf("firstname", "amount", "txnid", "productinfo", "email").forEach { result.put(it, txn.getString(it)) }
        gatewayReply(pay, JSONObject().put("status", "success").put("result", result.put("hash", "h")).toString())
        waitUntil { pay.isFinishing }
        assertEquals("Transport fee paid successfully", ShadowToast.getTextOfLatestToast())
        // Every month of term 2 must now show a zero balance.
        val term2 = serverPost("transportfees", "first" to "1").getJSONArray("term_2")
        (0 until term2.length()).forEach { assertEquals("0", term2.getJSONObject(it).getString("balance")) }
    }

    @Test
    fun leavingTransportFeesBeforeTheirListComesLeavesTheAppRunning() {
        val main = openMain()
        val menu = openTile<FeeFragment>(main, 6)
        // The real list is fetched first, so the delayed answer carries valid data.
        val list = serverPost("transportfees", "first" to "1").toString()
        // The latch holds the server's reply for up to 15 seconds, until the page has been left.
        val late = CountDownLatch(1)
        answeringHost({ late.await(15, TimeUnit.SECONDS); 200 to list }) {
            menu.requireView().findViewById<View>(R.id.trance_pay).performClick()
            val page = shownPage<TransportFeesFragment>(main)
            main.onBackPressed()
            waitUntil { page.view == null }
            // The reply is released only after the view is destroyed, so the list reaches a
            // fragment with no view.
            late.countDown()
        }
        // Running the main looper delivers the late callback before the shown page is checked.
        shadowOf(Looper.getMainLooper()).idle()
        shownPage<FeeFragment>(main)
    }

    private fun openTransportFees(main: MainActivity): TransportFeesFragment {
        openTile<FeeFragment>(main, 6).requireView().findViewById<View>(R.id.trance_pay).performClick()
        val page = shownPage<TransportFeesFragment>(main)
        // The September row appearing in term 1 is the sign that the list has loaded.
        waitUntil { "September" in visibleTexts(page.requireView().findViewById<LinearLayout>(R.id.layout_term_1)) }
        return page
    }

    /** Hands [pay] the gateway's [reply] as the returning payment screen does. */
    private fun gatewayReply(pay: TransPayuActivity, reply: String) {
        // Wraps the reply text in a TransactionResponse under the SDK's extra key, as the
        // gateway's returning intent carries it.
        val data = Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, TransactionResponse(reply))
        // onActivityResult is protected, so it is reached by reflection. Invoking the Activity
        // method still dispatches to TransPayuActivity's override, with the payment request code
        // and RESULT_OK.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(pay, PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data)
    }

    /** The month's row of the term as the stand-in server now holds it. */
    private fun month(term: String, name: String): JSONObject {
        // Each call fetches the terms again, so the row reflects the server's state at that
        // moment.
        val rows = serverPost("transportfees", "first" to "1").getJSONArray(term)
        // first throws NoSuchElementException if the term has no month of that name.
        return (0 until rows.length()).map { rows.getJSONObject(it) }.first { it.getString("month") == name }
    }
}
