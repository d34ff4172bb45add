/*
 * Opens assignments from the bottom nav for student1 and checks rows against what the server
 * sends. The AppTest helpers rowWith, column and texts read rows, playLastDownload and openedFile
 * follow a download, and startedActivity with answerPicker drives UploadActivity. openAssignments
 * returns the ActivityController as well as the list, so a test can pause MainActivity while
 * UploadActivity runs and resume it to see the reload. The submit test turns pending into
 * submitted, then deletes the submission after first cancelling the confirmation once.
 */
package com.rentatec.chinmayathaliparamba.work

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.holdCalls
import com.rentatec.chinmayathaliparamba.ui.assignment.AssignmentFragment
import com.rentatec.chinmayathaliparamba.ui.assignment.upload.UploadActivity
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * Assignments from the bottom nav against the stand-in: the subject filter and the submittable type, the
 * assignment's download, submitting through UploadActivity, viewing and deleting the submission, leaving before the
 * list's answer comes. Only the submit test changes a row (A1), and it deletes its submission again.
 */
@RunWith(RobolectricTestRunner::class)
class AssignmentTest : AppTest() {

    /**
     * Returns the ActivityController rather than the activity, so tests can pause and resume
     * MainActivity around an upload.
     */
    private fun openAssignments(): Pair<ActivityController<MainActivity>, RecyclerView> {
        val main = openStudentMain()
        tapNav(main.get(), R.id.action_assignment)
        val list = main.get().findViewById<RecyclerView>(R.id.rv_assignment)
        rowWith(list, "Topic : Project on water cycle")
        return main to list
    }

    @Test
    fun filterKeepsOneSubjectAndOnlyTypeOneIsSubmittable() {
        val (main, list) = openAssignments()
        val spinner = main.get().findViewById<Spinner>(R.id.spinner_assignment_fill)
        // The filter lists "All" first, then one entry per subject.
        assertEquals(listOf("All", "Physics", "Mathematics", "Chemistry"), spinnerEntries(spinner))
        // The class chart row has no submit button, since only type one is submittable.
        assertEquals(View.GONE, rowWith(list, "Topic : Class chart").findViewById<View>(R.id.as_up_btn).visibility)
        val pending = rowWith(list, "Topic : Project on water cycle")
        // A pending row offers Submit and no delete; a submitted row offers View Submission and
        // delete.
        assertEquals("Submit", pending.findViewById<TextView>(R.id.as_up_btn).text.toString())
        assertEquals(View.GONE, pending.findViewById<View>(R.id.delete_assignment).visibility)
        val submitted = rowWith(list, "Topic : Number patterns")
        assertEquals("View Submission", submitted.findViewById<TextView>(R.id.as_up_btn).text.toString())
        assertEquals(View.VISIBLE, submitted.findViewById<View>(R.id.delete_assignment).visibility)

        pick(spinner, "Mathematics")
        // Picking Mathematics leaves only the number patterns row.
        assertEquals(listOf("Topic : Number patterns"), column(list, R.id.assi_title))
    }

    @Test
    fun theAssignmentAndASubmissionDownloadIntoTheAssignmentsFoldersAndThenOpen() {
        val (main, list) = openAssignments()
        val down = rowWith(list, "Topic : Project on water cycle").findViewById<TextView>(R.id.as_down_btn)
        down.performClick()
        // playLastDownload completes the download the click started and returns the saved file.
        val file = playLastDownload()
        assertTrue(file.path, file.path.endsWith("/chinmaya/assignments/assignments201watercycle.txt"))
        // Once the file exists, the same button shows Open, and its next click opens the saved
        // file instead of downloading again.
        assertTrue(down.text.contains("Open"))
        down.performClick()
        assertEquals(file, openedFile(main.get()))

        // The submission uses the same two-step button, but saves into the uploads subfolder.
        val view = rowWith(list, "Topic : Number patterns").findViewById<TextView>(R.id.as_up_btn)
        view.performClick()
        val answer = playLastDownload()
        assertTrue(answer.path, answer.path.endsWith("/chinmaya/assignments/uploads/assignments201patternsanswer.txt"))
        view.performClick()
        assertEquals(answer, openedFile(main.get()))
    }

    @Test
    fun submitUploadsWithProgressAndTheSubmissionIsDeletedAfterConfirming() {
        val (main, list) = openAssignments()
        rowWith(list, "Topic : Project on water cycle").findViewById<View>(R.id.as_up_btn).performClick()
        // MainActivity is paused while UploadActivity is in front, as it would be on a device.
        main.pause()
        val upload = startedActivity(main.get(), UploadActivity::class.java)
        answerPicker(upload, pickedFile("cycle.txt"))
        upload.findViewById<View>(R.id.upload_doc).performClick()
        // UploadActivity finishes itself once the upload succeeds.
        waitUntil { upload.isFinishing }
        // The progress text reaches "100 %" before the activity closes.
        assertEquals("100 %", upload.findViewById<TextView>(R.id.progress_text).text.toString())
        assertTrue(toasted("Assignment submitted successfully"))

        // Resuming MainActivity is what makes the row reload and show SUBMITTED.
        main.resume()
        waitUntil { "SUBMITTED" in texts(rowWith(list, "Topic : Project on water cycle")) }
        rowWith(list, "Topic : Project on water cycle").findViewById<View>(R.id.delete_assignment).performClick()
        // Cancelling returns the confirmation's message; then no toast appears and the row stays
        // SUBMITTED.
        assertEquals("Are You Sure You Want To Delete This Assignment", answerDialog(confirm = false))
        assertTrue(noToastFor())
        assertTrue("SUBMITTED" in texts(rowWith(list, "Topic : Project on water cycle")))
        rowWith(list, "Topic : Project on water cycle").findViewById<View>(R.id.delete_assignment).performClick()
        // Confirming deletes the submission on the server, which sends the row back to PENDING and
        // leaves A1 as the other tests expect it.
        answerDialog(confirm = true)
        waitUntil { toasted("Assignment submission deleted") }
        waitUntil { "PENDING" in texts(rowWith(list, "Topic : Project on water cycle")) }
    }

    @Test
    fun leavingBeforeTheListAnswersLetsTheFailureLandQuietly() {
        val main = openStudentMain()
        // The tap, the wait for the page and the back press all run inside holdCalls, so the page
        // is gone before the list answers.
        holdCalls {
            tapNav(main.get(), R.id.action_assignment)
            val page = main.get().supportFragmentManager.findFragmentById(R.id.main_container) as AssignmentFragment
            waitUntil { page.view != null }
            main.get().onBackPressed()
            // A null view means the assignment page is torn down.
            waitUntil { page.view == null }
        }
        // Back lands on the dashboard, and the late answer leaves it there.
        assertTrue(main.get().findViewById<View>(R.id.rv_dash).isShown)
    }
}
