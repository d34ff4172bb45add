/*
 * Checks the exam schedule page reached from student tile 2. The list shows each schedule's name
 * and status. Tapping a schedule's card puts ExamSubjectsFragment in main_container, listing
 * subjects for that schedule. A second test passes the tile tap and ExamScheduleFragment to
 * leaveBeforeAnswer.
 */
package com.rentatec.chinmayathaliparamba.academics

import com.rentatec.chinmayathaliparamba.AppTest

import com.google.android.material.card.MaterialCardView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.pages.leaveBeforeAnswer
import com.rentatec.chinmayathaliparamba.shows
import com.rentatec.chinmayathaliparamba.ui.examschedule.ExamScheduleFragment
import com.rentatec.chinmayathaliparamba.ui.examschedule.subjects.ExamSubjectsFragment
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Exam schedule (student tile 2) and the subjects page a schedule opens. */
@RunWith(RobolectricTestRunner::class)
class ExamScheduleTest : AppTest() {
    @Test
    fun schedulesShowNameAndStatusAndATapShowsThatSchedulesSubjects() {
        val main = openMain("student1", "student123")
        main.openTile(2)
        // listWithRow waits for row 1, so both schedule rows are bound before their texts are
        // read.
        val list = main.listWithRow(R.id.rv_exam, 1)
        assertTrue(rowTexts(list, 0).containsAll(listOf("Term 2 Examination", "Active")))
        assertTrue(rowTexts(list, 1).containsAll(listOf("Term 1 Examination", "Completed")))

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<MaterialCardView>(R.id.card_exams).performClick()
        // The fragment swap happens later on the looper, so the wait runs until main_container
        // holds ExamSubjectsFragment.
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.main_container) is ExamSubjectsFragment }
        val subjects = main.listWithRow(R.id.rv_exam_subject, 1)
        // The subject date is 12 days ahead in dd-MM-yyyy form, unlike the ISO dates on other
        // pages.
        val date = LocalDate.now().plusDays(12).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        assertTrue(rowTexts(subjects, 0).containsAll(listOf("Mathematics", date, "09:30 AM - 12:30 PM", "Chapters 1 to 6")))
        // Physics must show and Chemistry must not, which checks that only the tapped Term 2
        // schedule's subjects are listed.
        assertTrue(shows(main, "Physics"))
        assertFalse(shows(main, "Chemistry"))
    }

    @Test
    fun aFailureAfterLeavingThePageIsDropped() =
        leaveBeforeAnswer<ExamScheduleFragment>(openMain("student1", "student123")) { it.openTile(2) }
}
