/*
 * Robolectric tests of the leave page, opened at tile 5 for the first student and tile 14 for the
 * second. Each test opens the apply dialog with openApplyDialog, fills it through the widgets and
 * the platform date picker via pickDate, and then checks both the page and the server's rows read
 * by leaveRows. The row count taken before submitting tells whether a request was actually sent.
 */
package com.rentatec.chinmayathaliparamba.parent

import com.rentatec.chinmayathaliparamba.AppTest

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.parent.leave.LeaveFragment
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Leave: the list from the dashboard tile, and the apply dialog's checks, request and list reload. */
@RunWith(RobolectricTestRunner::class)
class LeaveTest : AppTest() {

    @Test
    fun applyFromTheListSendsTheFormAndReloadsTheList() {
        val main = openMain()
        val page = openTile<LeaveFragment>(main, 5)
        // The list arrives asynchronously, so the test waits for a known row before counting the
        // server's rows.
        waitUntil { "Fever" in visibleTexts(page.requireView()) }
        val before = leaveRows().size

        val dialog = openApplyDialog(page)
        val v = dialog.requireView()
        v.findViewById<EditText>(R.id.apply_reason).setText("Dental appointment")
        // DatePicker months are zero-based, so month 0 is January; the stored "2031-1-7" shows the
        // app adds one and does not zero-pad.
        pickDate(v.findViewById(R.id.date_from), 2031, 0, 7)
        pickDate(v.findViewById(R.id.date_to), 2031, 0, 8)
        // Checking the box yields type "1"; the second test leaves it unchecked and gets "2".
        v.findViewById<CheckBox>(R.id.advanced_chk_box).isChecked = true
        v.findViewById<View>(R.id.submit_leave_btn).performClick()

        waitUntil { ShadowToast.showedToast("Leave applied successfully") }
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_leave)
        // One more row after the reload shows that the list was fetched again, not just the dialog
        // closed.
        waitUntil { list.adapter!!.itemCount == before + 1 }
        assertTrue("Dental appointment" in allRowTexts(list))
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)
        // Picks the stored row by its reason text, taking the last match in case an earlier row
        // carries the same text.
        val sent = leaveRows().last { it.getString("reson") == "Dental appointment" }
        assertEquals("2031-1-7", sent.getString("from"))
        assertEquals("2031-1-8", sent.getString("to"))
        assertEquals("1", sent.getString("type"))
    }

    @Test
    fun applyChecksReasonThenDatesAndSendsNothingUntilAllAreGiven() {
        val main = openMain()
        // Second student: class type 1, parent account, leave is tile 14.
        switchToSecondStudent(main)
        val page = openTile<LeaveFragment>(main, 14)
        waitUntil { "Fever" in visibleTexts(page.requireView()) }
        val before = leaveRows().size

        val dialog = openApplyDialog(page)
        val v = dialog.requireView()
        val submit = v.findViewById<View>(R.id.submit_leave_btn)
        // Each submit stops at the first missing field, in the order reason, date from, date to,
        // and shows its toast.
        submit.performClick()
        assertEquals("Please Provide Reason", ShadowToast.getTextOfLatestToast())
        v.findViewById<EditText>(R.id.apply_reason).setText("Trip")
        submit.performClick()
        assertEquals("Please Provide Date From", ShadowToast.getTextOfLatestToast())
        pickDate(v.findViewById(R.id.date_from), 2031, 2, 5)
        submit.performClick()
        assertEquals("Please Provide Date To", ShadowToast.getTextOfLatestToast())
        waitUntil { true }
        // An unchanged count confirms that none of the refused submits reached the server.
        assertEquals(before, leaveRows().size)

        // Unchecked advance box: type "2".
        pickDate(v.findViewById(R.id.date_to), 2031, 2, 6)
        submit.performClick()
        waitUntil { leaveRows().size == before + 1 }
        assertEquals("2", leaveRows().last().getString("type"))
        // Month 2 picked in the dialog arrives as 3, which matches the one-based months of the
        // first test.
        assertEquals("2031-3-5", leaveRows().last().getString("from"))
    }

    private fun openApplyDialog(page: LeaveFragment): DialogFragment {
        page.requireView().findViewById<View>(R.id.apply_leave_btn).performClick()
        // The dialog's fields are read right after, so the wait lasts until its view exists.
        waitUntil { page.childFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        return page.childFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
    }

    /** Taps the date field and picks the day in the date picker, as a person would. */
    private fun pickDate(field: View, year: Int, month: Int, day: Int) {
        field.performClick()
        // The dialog shown last is taken to be the picker that the field click just opened.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // updateDate only sets the picker, and the positive button then reports the date to the
        // field, as a person's tap would.
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
    }

    /** The current student's leave rows as the stand-in server keeps them. */
    private fun leaveRows(): List<JSONObject> {
        // serverPost adds the current student's id, so these are only that student's rows.
        val rows = serverPost("leave").getJSONArray("leave")
        return (0 until rows.length()).map { rows.getJSONObject(it) }
    }
}
