/*
 * Checks the academic payment activity end to end under Robolectric. Each test parcels a list of
 * FeeCollection items into the activity's intent, builds PayuMoneyActivity from it, and polls
 * until the activity finishes. It then reads the toast and the server's fee records through the
 * AppTest helpers. The first test leaves the payment flow at its unpaid result and recomputes the
 * SHA-512 request hash from the activity's private fields, read by reflection. The second primes a
 * paid result with setNextResultForTest before the activity is built.
 */
package com.rentatec.chinmayathaliparamba.parent

import com.rentatec.chinmayathaliparamba.AppTest

import android.content.Intent
import com.payumoney.core.PayUmoneySdkInitializer.PaymentParam
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feepay.PayuMoneyActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest

/**
 * The older academic payment screen, started with its "list" extra as the host starts an activity: feeconfirm, the
 * device-side SHA-512 hash, the PayUmoney stand-in, and the result posted back to paymentresponse.
 */
@RunWith(RobolectricTestRunner::class)
class PayuMoneyActivityTest : AppTest() {

    @Test
    fun unpaidResultIsPostedAndRefusedAndTheHashCoversTheFieldsAndSalt() {
        val main = openMain()
        val intent = payIntent(main, FeeCollection("S101-F5", "12000"), FeeCollection("S101-F6", "800"))
        // A non-null resolve shows the intent matches an activity the app declares, as a real
        // startActivity from the host would need.
        assertNotNull(main.packageManager.resolveActivity(intent, 0))

        val pay = Robolectric.buildActivity(PayuMoneyActivity::class.java, intent).setup().get()
        // setup() runs the activity through create, start and resume, but the payment round trip
        // completes later, so the test polls for finish().
        waitUntil { pay.isFinishing }
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast())
        // An unpaid result is still posted, and the first fee stays Pending on the server.
        assertEquals("Pending", fee("S101-F5").getString("status"))

        // key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt, with the merchant's key and salt.
        val params = (field(pay, "mPaymentParams") as PaymentParam).params
        // The amount is 12000 + 800 summed and written as a double, giving "12800.0". The txnid is
        // read back from the params because the activity makes it at run time.
        val fields = listOf("stubKey9", params["txnid"], "12800.0", "School Fees", "Rajesh", "rajesh.nair@mail.example", "", "", "", "", "")
        // The 11 fields joined give 10 separators, and six more pipes put the salt after the empty
        // slots.
        val expected = sha512(fields.joinToString("|") + "||||||" + "stubSalt9x7")
        // Both the activity's own hash field and the hash placed in the gateway params must equal
        // the recomputed value.
        assertEquals(expected, field(pay, "hash"))
        assertEquals(expected, params["hash"])
    }

    @Test
    fun paidResultIsRecordedByTheServer() {
        val main = openMain()
        // The S102 fees belong to the second student, so the app must be switched to that student
        // before the list is paid.
        switchToSecondStudent(main)
        // The receipt count is taken before paying, so the check below can require exactly one new
        // receipt.
        val receipts = serverPost("viewfee").getJSONArray("recipts").length()

        // It is set before the activity is built, since the flow reads it when the activity
        // starts.
        PayUmoneyFlowManager.setNextResultForTest(true)
        // S102-F3 and S102-F4 are paid through the fee list by AcademicFeeTest; the stand-in takes any order.
        val intent = payIntent(main, FeeCollection("S102-F5", "12000"), FeeCollection("S102-F6", "800"))
        val pay = Robolectric.buildActivity(PayuMoneyActivity::class.java, intent).setup().get()
        waitUntil { pay.isFinishing }
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast())
        assertEquals("Paid", fee("S102-F5").getString("status"))
        // A zero balance on the second fee shows the whole list was settled, not only the first
        // item.
        assertEquals("0", fee("S102-F6").getString("balance"))
        val all = serverPost("viewfee").getJSONArray("recipts")
        assertEquals(receipts + 1, all.length())
        // The newest receipt is last, and its amount is the plain total "12800", unlike the
        // "12800.0" used in the hash.
        assertEquals("12800", all.getJSONObject(all.length() - 1).getString("amount"))
    }

    /** The screen's intent with its "list" extra, as the system hands it over (parcelled). */
    private fun payIntent(main: MainActivity, vararg fees: FeeCollection) =
        parcelled(Intent(main, PayuMoneyActivity::class.java).putParcelableArrayListExtra("list", arrayListOf(*fees)))

    /**
     * getDeclaredField only sees fields declared on the activity's own class and throws
     * NoSuchFieldException for inherited or renamed ones.
     */
    private fun field(target: Any, name: String): Any? =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)

    /**
     * Each digest byte becomes two lowercase hex digits, and a negative byte prints as its
     * unsigned value, for example -1 gives "ff".
     */
    private fun sha512(text: String) =
        MessageDigest.getInstance("SHA-512").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
