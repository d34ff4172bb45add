/*
 * Opens the review teacher dialog from the profile row and fills it in step by step. One test
 * checks the teacher spinner, that a review and then a rating are required, and that the rating
 * reaches the server doubled, read back through getteacherlist. The other closes the dialog before
 * the teacher list comes, inside holdCalls, and checks that no dialog remains.
 */
package com.rentatec.chinmayathaliparamba.profile

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.holdCalls
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.reviewteacher.ReviewTeacherDialog
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Review teacher (profile row): the teacher spinner, the required review and rating, the rating as sent. */
@RunWith(RobolectricTestRunner::class)
class ReviewTeacherTest : AppTest() {

    @Test
    fun reviewAndRatingAreRequiredAndTheRatingIsSentDoubled() {
        val main = openMain("parent1", "parent123")
        tapProfileRow(main, R.id.review_teacher_btn)
        val dialog = shownDialog<ReviewTeacherDialog> { main.supportFragmentManager }
        val form = dialog.requireView()
        val spinner = form.findViewById<Spinner>(R.id.spinner_teacher)
        // A count of 3 means the teacher list has arrived and been set on the spinner.
        waitUntil { spinner.adapter?.count == 3 }
        // Builds each row view through the adapter's getView to read its teach_name text, without
        // opening the spinner.
        val names = (0 until 3).map { (spinner.adapter.getView(it, null, spinner)).findViewById<TextView>(R.id.teach_name).text.toString() }
        assertEquals(listOf("Anita Menon", "Suresh Kumar", "Lakshmi Pillai"), names)

        val submit = form.findViewById<View>(R.id.submit_btn)
        submit.performClick()
        // The review is required first, so the rating prompt cannot appear before the review is
        // filled.
        waitUntil { dialogShows(dialog, "Review cannot be blank.") }
        form.findViewById<EditText>(R.id.teach_review).setText("Explains patiently")
        submit.performClick()
        waitUntil { dialogShows(dialog, "Rating cannot be blank.") }
        // The refused submit stored nothing: T2's rating on the server is still empty.
        assertEquals("", reviewOf("T2").second)

        spinner.setSelection(1)
        // teachId follows the spinner selection, so this wait confirms T2 before submitting.
        waitUntil { dialog.teachId == "T2" }
        form.findViewById<RatingBar>(R.id.rating_bar).rating = 3.5f
        submit.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Thank you for your review" }
        assertFalse(dialog.dialog?.isShowing == true)
        // 3.5 stars arrive as "7": 3.5 × 2 = 7.
        assertEquals("Explains patiently" to "7", reviewOf("T2"))
    }

    @Test
    fun closingTheDialogBeforeTheTeacherListComesTakesTheFailureQuietly() {
        val main = openMain("parent1", "parent123")
        // The dialog opens and is closed before the holdCalls block ends, which by the test's name
        // is before the teacher list comes.
        holdCalls {
            tapProfileRow(main, R.id.review_teacher_btn)
            val dialog = shownDialog<ReviewTeacherDialog> { main.supportFragmentManager }
            dialog.dialog!!.onBackPressed()
            // A null view means the dialog fragment is fully torn down.
            waitUntil { dialog.view == null }
        }
        assertFalse(main.supportFragmentManager.fragments.any { it is ReviewTeacherDialog })
    }

    /** The review and rating the stand-in holds for the teacher, from the teacher list it serves. */
    private fun reviewOf(teacher: String): Pair<String, String> {
        // Asks the server with the current token and student id. single throws unless exactly one
        // teacher has the given id.
        val row = serverPost("getteacherlist", prefs().token, "student_id" to prefs().studentId)
            .getAsJsonArray("teachers").map { it.asJsonObject }.single { it.get("id").asString == teacher }
        // A missing review or rating key reads as "", so a teacher with no review gives ("", "").
        return (row.get("review")?.asString ?: "") to (row.get("rating")?.asString ?: "")
    }
}
