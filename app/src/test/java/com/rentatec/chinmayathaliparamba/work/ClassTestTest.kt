/*
 * Opens the class test tile for student1 and works through the questions dialog,
 * UploadClassTestActivity and the delete confirmation. Unit Test 3 is open and Unit Test 4 is not
 * yet, so each rule is checked once allowed and once refused by the app's own toast.
 * openClassTests returns the ActivityController, so the submit test can pause MainActivity during
 * the upload and resume it to trigger the reload. The AppTest helpers follow downloads, drive the
 * file picker and answer dialogs; downloadCount confirms that a refused download starts nothing.
 */
package com.rentatec.chinmayathaliparamba.work

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.ui.classtest.questions.QuestionsDialog
import com.rentatec.chinmayathaliparamba.ui.classtest.upload.UploadClassTestActivity
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Class tests from the dashboard tile (position 14 for student1) against the stand-in: the questions dialog's
 * downloads and the canDownload rule, submitting through UploadClassTestActivity with the canSubmit rule and the
 * 5 MB limit, the reload on return and the delete after confirming. Unit Test 3 is open now, Unit Test 4 starts in
 * three days. Only the submit test changes a row (Unit Test 3), and it deletes its submission again.
 */
@RunWith(RobolectricTestRunner::class)
class ClassTestTest : AppTest() {

    /**
     * Returns the controller with the class test list, after the Unit Test 3 row has been looked
     * up.
     */
    private fun openClassTests(): Pair<ActivityController<MainActivity>, RecyclerView> {
        val main = openStudentMain()
        tapTile(main.get(), 14)
        val list = main.get().findViewById<RecyclerView>(R.id.rv_class_test)
        rowWith(list, "Unit Test 3")
        return main to list
    }

    /**
     * Finds the questions list in the latest QuestionsDialog on the current page.
     */
    private fun questions(main: MainActivity): RecyclerView {
        val page = main.supportFragmentManager.findFragmentById(R.id.main_container)!!
        // settle() runs before the lookup, so a dialog opened by the last click is already in the
        // child fragment manager.
        settle()
        // last() picks the newest QuestionsDialog, since a test can open one for each class test.
        val dialog = page.childFragmentManager.fragments.filterIsInstance<QuestionsDialog>().last()
        return dialog.requireView().findViewById(R.id.rv_test_docs)
    }

    @Test
    fun questionFilesDownloadAndOpenWhileTheTestIsOpenAndAreRefusedBeforeIt() {
        val (main, list) = openClassTests()
        rowWith(list, "Unit Test 3").findViewById<View>(R.id.test_down_btn).performClick()
        val docs = questions(main.get())
        // The dialog lists two documents, in this order.
        assertEquals(listOf("Question paper", "Answer sheet"), column(docs, R.id.tv_doc))
        val down = rowWith(docs, "Question paper").findViewById<TextView>(R.id.tv_doc_down_btn)
        down.performClick()
        val file = playLastDownload()
        // Class test files are saved under the "class test" folder, with its space.
        assertTrue(file.path, file.path.endsWith("/chinmaya/class test/cts201unit3questions.txt"))
        // The file holds the served content, not just the right name.
        assertTrue(file.readText().startsWith("Unit Test 3"))
        down.performClick()
        // The second click on the same button opens the saved file.
        assertEquals(file, openedFile(main.get()))

        rowWith(list, "Unit Test 4").findViewById<View>(R.id.test_down_btn).performClick()
        rowWith(questions(main.get()), "Question paper").findViewById<View>(R.id.tv_doc_down_btn).performClick()
        // Unit Test 4 has not started, so its download is refused with this toast.
        assertTrue(toasted("Student can download exam from start time to the end time only."))
        // Still one download, the Unit Test 3 question paper, so the refused click started none.
        assertEquals(1, downloadCount())
    }

    @Test
    fun submitIsRefusedOutsideTheTestTime() {
        val (main, list) = openClassTests()
        rowWith(list, "Unit Test 4").findViewById<View>(R.id.test_up_btn).performClick()
        // The time rule refuses before anything opens: no UploadClassTestActivity is started.
        assertTrue(toasted("Student can submit exam from start time to the end time only."))
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    @Test
    fun aFileOverFiveMegabytesIsRefusedAndNothingIsSent() {
        val (main, list) = openClassTests()
        rowWith(list, "Unit Test 3").findViewById<View>(R.id.test_up_btn).performClick()
        val upload = startedActivity(main.get(), UploadClassTestActivity::class.java)
        upload.findViewById<View>(R.id.pick_doc_test).performClick()
        // 6 * 1024 * 1024 = 6,291,456 bytes, above 5 MB (5,242,880 bytes).
        answerPicker(upload, pickedFile("big.pdf", 6 * 1024 * 1024))
        upload.findViewById<View>(R.id.upload_doc_test).performClick()
        assertTrue(toasted("File Size Limit Is 5MB"))
        // The progress view stays GONE, so no upload began.
        assertEquals(View.GONE, upload.findViewById<View>(R.id.progress_view_test).visibility)
        // The activity stays open so a smaller file can be picked.
        assertFalse(upload.isFinishing)
    }

    @Test
    fun submitUploadsWithProgressTheListReloadsOnReturnAndDeleteNeedsConfirming() {
        val (main, list) = openClassTests()
        rowWith(list, "Unit Test 3").findViewById<View>(R.id.test_up_btn).performClick()
        // MainActivity is paused while the upload screen is in front.
        main.pause()
        val upload = startedActivity(main.get(), UploadClassTestActivity::class.java)
        upload.findViewById<View>(R.id.pick_doc_test).performClick()
        answerPicker(upload, pickedFile("unit3.txt"))
        upload.findViewById<View>(R.id.upload_doc_test).performClick()
        // The upload screen finishes itself after a successful upload.
        waitUntil { upload.isFinishing }
        assertEquals("100 %", upload.findViewById<TextView>(R.id.progress_text_test).text.toString())
        assertTrue(toasted("Class test submitted successfully"))

        // Resuming triggers the reload that shows SUBMITTED.
        main.resume()
        waitUntil { "SUBMITTED" in texts(rowWith(list, "Unit Test 3")) }
        rowWith(list, "Unit Test 3").findViewById<View>(R.id.delete_test).performClick()
        // Cancelling returns the dialog's message and deletes nothing.
        assertEquals("Are You Sure You Want To Delete This Submission", answerDialog(confirm = false))
        assertTrue(noToastFor())
        assertTrue("SUBMITTED" in texts(rowWith(list, "Unit Test 3")))
        rowWith(list, "Unit Test 3").findViewById<View>(R.id.delete_test).performClick()
        // Confirming deletes the submission, and the row goes back to PENDING.
        answerDialog(confirm = true)
        waitUntil { toasted("Class test submission deleted") }
        waitUntil { "PENDING" in texts(rowWith(list, "Unit Test 3")) }
    }
}
