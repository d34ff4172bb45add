/*
 * Drives the results page for a logged-in student and checks the first row of its list. Each test
 * opens the main screen and tile 9, then waits until the first row's total shows the expected mark
 * before asserting, because a row read earlier may be unbound or hold another term's data. The
 * three tests differ in the term toggle, the batch spinner and the stored class type, and the
 * class type decides whether the unit-test columns show.
 */
package com.rentatec.chinmayathaliparamba.academics

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import belka.us.androidtoggleswitch.widgets.ToggleSwitch
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Results (student tile 9): batch spinner, TERM1/TERM2/OVERALL toggle, and the unit-test columns by class type. */
@RunWith(RobolectricTestRunner::class)
class ResultTest : AppTest() {
    @Test
    fun resultsShowSubjectTermAndFinalMarksWithUnitColumnsHiddenForClassType1() {
        val main = openMain("student1", "student123")
        main.openTile(9)
        // Waiting on the total rather than on the row alone means the assertions below read the
        // first batch's TERM1 marks.
        waitUntil { firstRow(main)?.text(R.id.result_total) == "64" }
        val row = firstRow(main)!!
        assertEquals("Mathematics", row.text(R.id.result_subject))
        assertEquals("B", row.text(R.id.result_grade))
        // The term label and mark are checked as a set, so their order within the row does not
        // matter.
        assertTrue(rowTexts(main.findViewById(R.id.rv_result), 0).containsAll(listOf("Term 1", "64")))
        assertEquals(View.GONE, row.findViewById<View>(R.id.layout_unit_test).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.term_text).visibility)
    }

    @Test
    fun theTermToggleKeepsTheBatchAndTheBatchSpinnerKeepsTheTerm() {
        val main = openMain("student1", "student123")
        main.openTile(9)
        waitUntil { firstRow(main)?.text(R.id.result_total) == "64" }   // first batch (2023-2024), TERM1
        val toggle = main.findViewById<ToggleSwitch>(R.id.result_toggle_btn)
        // Child 1 of the toggle selects TERM2 and child 2 selects OVERALL, as the totals awaited
        // after each click show.
        toggle.getChildAt(1).performClick()
        waitUntil { firstRow(main)?.text(R.id.result_total) == "68" }   // 2023-2024, TERM2
        // As on a device, the spinner tells its listener once, on its next layout (by default Robolectric also tells it
        // at once, and the page then asks twice, the later answer landing after the next toggle's).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The try/finally clears the property even when the wait fails, so later tests get
        // Robolectric's default spinner behaviour.
        try {
            main.findViewById<Spinner>(R.id.spinner_result_batch).setSelection(1)
            waitUntil { firstRow(main)?.text(R.id.result_total) == "75" }   // 2024-2025, TERM2
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
        toggle.getChildAt(2).performClick()
        waitUntil { firstRow(main)?.text(R.id.result_total) == "72" }   // 2024-2025, OVERALL
        // The OVERALL row carries each term's mark beside its own label, here 70 for Term 1 and 75
        // for Term 2.
        assertTrue(rowTexts(main.findViewById(R.id.rv_result), 0).containsAll(listOf("Term 1", "70", "Term 2", "75")))
    }

    @Test
    fun unitTestColumnsShowForAnotherClassType() {
        val main = openMain("student1", "student123")
        val p = prefs()
        // Rewrites the stored default student before the tile opens, keeping the other stored
        // values and passing 2 in the class-type position, so the page loads with the other class
        // type.
        p.setDefaultStudent(p.studentId, p.userProName, p.currentClass, p.userImg, 2, p.baseUrl)
        main.openTile(9)
        waitUntil { firstRow(main)?.text(R.id.result_total) == "64" }
        val row = firstRow(main)!!
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.layout_unit_test).visibility)
        assertEquals("40", row.text(R.id.result_unit_test_mark))
        assertEquals("A", row.text(R.id.result_unit_test_grade))
        // This only checks that term_text is not GONE, so INVISIBLE would also pass.
        assertFalse(row.findViewById<View>(R.id.term_text).visibility == View.GONE)
    }

    /**
     * Returns null until the list exists and its first holder is bound, so the waits can poll it
     * before the page has loaded without throwing.
     */
    private fun firstRow(main: MainActivity): View? =
        main.findViewById<RecyclerView?>(R.id.rv_result)?.findViewHolderForAdapterPosition(0)?.itemView

    /**
     * Returns null when the view lacks the id or has no text, so comparisons fail until the row is
     * filled.
     */
    private fun View.text(id: Int): String? = findViewById<TextView?>(id)?.text?.toString()
}
