/*
 * Robolectric tests that open the question bank from the fourth dashboard tile and check its rows,
 * its subject filter and its download-then-open button. A last test leaves the screen while the
 * list request is held. Rows are read through rowWith and column, which lay the RecyclerView out
 * at a fixed size so every position has a view holder.
 */
package com.rentatec.chinmayathaliparamba.work

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.holdCalls
import com.rentatec.chinmayathaliparamba.ui.questionbank.QuestionBankFragment
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The question bank from the dashboard tile (position 3 for student1) against the stand-in: the list, filter, download,
 * open, leaving before the list's answer comes.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionBankTest : AppTest() {

    @Test
    fun theListShowsAndTheFilterKeepsOneSubject() {
        val main = openStudentMain().get()
        tapTile(main, 3)
        val list = main.findViewById<RecyclerView>(R.id.rv_question)
        rowWith(list, "Chapter 4 questions")
        val spinner = main.findViewById<Spinner>(R.id.spinner_question_fill)
        assertEquals(listOf("All", "Mathematics", "Physics"), spinnerEntries(spinner))
        assertEquals(listOf("Chapter 4 questions", "Previous year paper"), column(list, R.id.material_title))
        pick(spinner, "Physics")
        assertEquals(listOf("Previous year paper"), column(list, R.id.material_title))
    }

    @Test
    fun aQuestionPaperDownloadsIntoTheQuestionBankFolderAndThenOpens() {
        val main = openStudentMain().get()
        tapTile(main, 3)
        val list = main.findViewById<RecyclerView>(R.id.rv_question)
        val down = rowWith(list, "Chapter 4 questions").findViewById<TextView>(R.id.material_dwn_btn)
        down.performClick()
        val file = playLastDownload()
        // Question papers land in a question bank folder under the same chinmaya folder as the
        // study materials.
        assertTrue(file.path, file.path.endsWith("/chinmaya/question bank/qbs201ch4.txt"))
        assertTrue(down.text.contains("Open"))
        down.performClick()
        assertEquals(file, openedFile(main))
    }

    @Test
    fun leavingBeforeTheListAnswersLetsTheFailureLandQuietly() {
        val main = openStudentMain().get()
        // Inside holdCalls the test backs out once the fragment has a view and waits until that
        // view is gone. By the test's name, the list's failure then lands only after the view is
        // gone.
        holdCalls {
            tapTile(main, 3)
            val questions = main.supportFragmentManager.findFragmentById(R.id.main_container) as QuestionBankFragment
            waitUntil { questions.view != null }
            main.onBackPressed()
            waitUntil { questions.view == null }
        }
        // The dashboard list is showing again, so back returned to the dashboard and the late
        // answer threw nothing.
        assertTrue(main.findViewById<View>(R.id.rv_dash).isShown)
    }
}
