/*
 * Logs in as student1, taps dashboard tile 15 and checks the first two class test mark rows. Each
 * must show the test name, the subject, the mark out of its total and a date.
 */
package com.rentatec.chinmayathaliparamba.academics

import com.rentatec.chinmayathaliparamba.AppTest

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** Class test marks (student tile 15): name, subject, mark and date rows. */
@RunWith(RobolectricTestRunner::class)
class ClassTestMarkTest : AppTest() {
    @Test
    fun marksShowNameSubjectMarkAndDate() {
        val main = openMain("student1", "student123")
        main.openTile(15)
        val list = main.listWithRow(R.id.rv_class_test_mark, 1)
        // The expected dates are 20 and 12 days before today, in LocalDate's ISO yyyy-MM-dd text,
        // so the test holds on any run date.
        assertTrue(rowTexts(list, 0).containsAll(listOf("Class Test 1", "Mathematics", "18/20", LocalDate.now().minusDays(20).toString())))
        assertTrue(rowTexts(list, 1).containsAll(listOf("Class Test 2", "Physics", "15/20", LocalDate.now().minusDays(12).toString())))
    }
}
