/*
 * Robolectric tests that drive the homework tab of MainActivity the way a user would, then assert
 * on what the rows, buttons, spinner and toasts show. Each test logs in again through
 * openHomework, which returns both the activity controller and the list. The controller lets a
 * test pause and resume the screen, and the list is read row by row by later assertions. A
 * download button stays disabled until playLastDownload fetches the file and sends the completion
 * broadcast. The submit flow leaves MainActivity for an UploadHwActivity built from the intent it
 * started, then resumes MainActivity to see the result.
 */
package com.rentatec.chinmayathaliparamba.work

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.homework.upload.UploadHwActivity
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.net.ServerSocket

/**
 * Homework from the bottom nav against the stand-in: the current/history toggle and subject filter, the attachment
 * and evaluated downloads, submitting through UploadHwActivity, viewing and deleting the submission, and the
 * upload's error messages. Only the submit test changes a row (H1), and it deletes its submission again.
 */
@RunWith(RobolectricTestRunner::class)
class HomeworkTest : AppTest() {

    /**
     * rowWith is called here only to wait: it returns once the Exercise 4.2 row is shown, so no
     * caller asserts on a list the server has not filled yet.
     */
    private fun openHomework(): Pair<ActivityController<MainActivity>, RecyclerView> {
        val main = openStudentMain()
        tapNav(main.get(), R.id.action_home_work)
        val list = main.get().findViewById<RecyclerView>(R.id.rv_homework)
        rowWith(list, "Exercise 4.2")
        return main to list
    }

    /**
     * A set, because these tests check which homework names show and not their order; two rows
     * with the same name would count once.
     */
    private fun names(list: RecyclerView) = column(list, R.id.hw_name).toSet()

    /**
     * settle runs the main looper after the click, so the work the click posts has run before the
     * caller reads the list or the spinner.
     */
    private fun toggle(main: ActivityController<MainActivity>) {
        main.get().findViewById<View>(R.id.hw_togle_btn).performClick()
        settle()
    }

    @Test
    fun toggleSwitchesCurrentAndHistoryAndTheFilterKeepsOneSubject() {
        val (main, list) = openHomework()
        val spinner = main.get().findViewById<Spinner>(R.id.spinner_hw_fill)
        assertEquals(setOf("Exercise 4.2", "Read chapter 5"), names(list))
        assertEquals(listOf("All", "Mathematics", "Physics"), spinnerEntries(spinner))
        pick(spinner, "Physics")
        assertEquals(setOf("Read chapter 5"), names(list))

        // After the toggle, the spinner is expected to list the subjects of the history rows
        // (Chemistry appears, Physics goes), still with All first, and the Physics pick made
        // earlier does not carry over.
        toggle(main)
        assertEquals(listOf("All", "Chemistry", "Mathematics"), spinnerEntries(spinner))
        assertEquals(setOf("Essay on trees", "Worksheet 3"), names(list))
        pick(spinner, "Mathematics")
        assertEquals(setOf("Worksheet 3"), names(list))
    }

    @Test
    fun onlyTypeTwoIsSubmittableAndOnlyASubmittedOneCanBeDeleted() {
        val (main, list) = openHomework()
        // The Exercise 4.2 row shows Submit and hides delete, while the Read chapter 5 row has no
        // upload button at all.
        val typeTwo = rowWith(list, "Exercise 4.2")
        assertEquals("Submit", typeTwo.findViewById<TextView>(R.id.hw_up_btn).text.toString())
        assertEquals(View.GONE, typeTwo.findViewById<View>(R.id.delete_homework).visibility)
        val typeOne = rowWith(list, "Read chapter 5")
        assertEquals(View.GONE, typeOne.findViewById<View>(R.id.hw_up_btn).visibility)

        toggle(main)
        val submitted = rowWith(list, "Essay on trees")
        assertEquals("View Submission", submitted.findViewById<TextView>(R.id.hw_up_btn).text.toString())
        assertEquals(View.VISIBLE, submitted.findViewById<View>(R.id.delete_homework).visibility)
    }

    @Test
    fun attachmentAndEvaluatedFilesDownloadIntoTheirFoldersAndThenOpen() {
        val (main, list) = openHomework()
        val down = rowWith(list, "Exercise 4.2").findViewById<TextView>(R.id.hw_down_btn)
        assertEquals("Download", down.text.toString())
        down.performClick()
        // The button is disabled from the tap until the completion broadcast, so it cannot enqueue
        // the same file a second time while the first download runs.
        assertFalse(down.isEnabled)
        val file = playLastDownload()
        assertTrue(file.path, file.path.endsWith("/sampleschool/homeworks/hws201exercise.txt"))
        assertTrue(down.isEnabled)
        assertTrue(down.text.toString(), down.text.contains("Open"))
        down.performClick()
        assertEquals(file, openedFile(main.get()))
        // Still one request: once the file exists, the second tap opens it instead of downloading
        // it again.
        assertEquals(1, downloadCount())

        toggle(main)
        val eval = rowWith(list, "Essay on trees").findViewById<TextView>(R.id.hw_eval_down_btn)
        eval.performClick()
        val evaluated = playLastDownload()
        // Evaluated files go into an evaluated subfolder of the homework folder, with the word
        // evaluated in the file name.
        assertTrue(evaluated.path, evaluated.path.endsWith("/sampleschool/homeworks/evaluated/hws201essayevaluated.txt"))
        assertTrue(evaluated.readText().startsWith("Evaluated essay"))
        eval.performClick()
        assertEquals(evaluated, openedFile(main.get()))
    }

    @Test
    fun submitUploadsWithProgressThenTheSubmissionOpensAndIsDeletedAfterConfirming() {
        val (main, list) = openHomework()
        rowWith(list, "Exercise 4.2").findViewById<View>(R.id.hw_up_btn).performClick()
        // MainActivity is paused as it would be behind UploadHwActivity, and the resume further on
        // is what lets the list show the new submission.
        main.pause()
        val upload = startedActivity(main.get(), UploadHwActivity::class.java)
        val picked = pickedFile("my answer.txt")
        answerPicker(upload, picked)
        assertEquals("File : my answer.txt", upload.findViewById<TextView>(R.id.file_upload_hw).text.toString())
        upload.findViewById<View>(R.id.upload_doc_hw).performClick()
        // The upload activity finishes by itself after success, and by then its progress text
        // reads 100 %.
        waitUntil { upload.isFinishing }
        assertEquals("100 %", upload.findViewById<TextView>(R.id.progress_text_hw).text.toString())
        assertTrue(toasted("Homework submitted successfully"))

        main.resume()
        // Awaited, not asserted at once, because the list's new answer arrives off the main thread
        // after the resume.
        waitUntil { "View Submission" in texts(rowWith(list, "Exercise 4.2")) }
        // The submitted row's view is shown again for a row that can't be submitted: no Delete there.
        val spinner = main.get().findViewById<Spinner>(R.id.spinner_hw_fill)
        pick(spinner, "Physics")
        assertEquals(View.GONE, rowWith(list, "Read chapter 5").findViewById<View>(R.id.delete_homework).visibility)
        pick(spinner, "All")
        val view = rowWith(list, "Exercise 4.2").findViewById<TextView>(R.id.hw_up_btn)
        view.performClick()
        val stored = playLastDownload()
        // Viewing a submission downloads it into the uploads folder, and its text must equal the
        // picked file's, so the file that was uploaded is the one served back.
        assertTrue(stored.path, stored.parent!!.endsWith("/sampleschool/homeworks/uploads"))
        assertEquals(picked.readText(), stored.readText())
        view.performClick()
        assertEquals(stored, openedFile(main.get()))

        rowWith(list, "Exercise 4.2").findViewById<View>(R.id.delete_homework).performClick()
        // Declining the dialog sends nothing that toasts within noToastFor's wait, and the delete
        // button stays visible.
        assertEquals("Are You Sure You Want To Delete This Homework", answerDialog(confirm = false))
        assertTrue(noToastFor())
        assertEquals(View.VISIBLE, rowWith(list, "Exercise 4.2").findViewById<View>(R.id.delete_homework).visibility)
        rowWith(list, "Exercise 4.2").findViewById<View>(R.id.delete_homework).performClick()
        answerDialog(confirm = true)
        waitUntil { toasted("Homework submission deleted") }
        waitUntil { "Submit" in texts(rowWith(list, "Exercise 4.2")) }
    }

    @Test
    fun noFilePickedAndAFailedUploadShowTheCodesMessages() {
        val (main, list) = openHomework()
        rowWith(list, "Exercise 4.2").findViewById<View>(R.id.hw_up_btn).performClick()
        val upload = startedActivity(main.get(), UploadHwActivity::class.java)
        upload.findViewById<View>(R.id.upload_doc_hw).performClick()
        assertTrue(toasted("Select One Document"))

        answerPicker(upload, pickedFile("late.txt"))
        val p = prefs()
        // ServerSocket(0) takes a free port and use closes it at once, so a connection to that
        // port is refused and the upload fails at the network level.
        val closedPort = ServerSocket(0).use { it.localPort }
        p.setDefaultStudent(p.studentId, p.userProName, p.currentClass, p.userImg, p.classType,
            "http://127.0.0.1:$closedPort/api/user/")
        upload.findViewById<View>(R.id.upload_doc_hw).performClick()
        waitUntil { toasted("Server Error") }
        // Unlike the successful upload, the activity stays open after the failure.
        assertFalse(upload.isFinishing)
    }

    @Test
    fun historyStaysShownWhenTheListReloads() {
        val (main, list) = openHomework()
        toggle(main)
        assertEquals(setOf("Essay on trees", "Worksheet 3"), names(list))
        // The pause and resume make the list load again, and the history rows must come back
        // rather than the current ones.
        main.pause()
        main.resume()
        waitUntil { names(list).isNotEmpty() }
        assertEquals(setOf("Essay on trees", "Worksheet 3"), names(list))
    }
}
