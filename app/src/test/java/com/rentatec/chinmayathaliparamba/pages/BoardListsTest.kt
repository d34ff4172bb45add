/*
 * Opens the weekly activity, remarks and notice board pages from their dashboard tiles and checks
 * the first rows against the seeded data. Each content test follows one path: openMain logs in,
 * tapTile opens the page, pageOf waits for the fragment's view, and rowAt waits for a bound row
 * before textOf reads it. The failure tests pass the server's expiry text to checkFailures, and
 * use leaveBeforeAnswer to let a held call fail after the page's view is gone.
 */
package com.rentatec.chinmayathaliparamba.pages

import com.rentatec.chinmayathaliparamba.AppTest

import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.notice.NoticeFragment
import com.rentatec.chinmayathaliparamba.ui.remark.RemarkFragment
import com.rentatec.chinmayathaliparamba.ui.weeklyactivity.WeeklyActivityFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The plain list tiles of class type 0: weekly activity (2), remarks (4) and notice board (9), with their errors. */
@RunWith(RobolectricTestRunner::class)
class BoardListsTest : AppTest() {

    /**
     * The toast these three pages show for an expired session; checkFailures checks the no-network
     * text by itself.
     */
    private val expired = "Your session has expired. Please login again"

    @Test
    fun weeklyActivityCardsShowConceptTaskIssuerAndDates() {
        val main = openMain()
        tapTile(main, 2)
        val list = pageOf<WeeklyActivityFragment>(main).requireView().findViewById<RecyclerView>(R.id.rv_week_activity)
        // rowAt waits for a row holding R.id.concept, so a row without that view is not taken for
        // data.
        val card = rowAt(list, 0, R.id.concept)
        assertEquals("Colours and shapes", card.textOf(R.id.concept))
        assertEquals("Find five round things at home", card.textOf(R.id.task))
        assertEquals("Anita Menon", card.textOf(R.id.activity_issue_by))
        // Dates are relative to the run day: day(-6) is six days back and day(1) tomorrow, both in
        // ISO yyyy-MM-dd.
        assertEquals(day(-6), card.textOf(R.id.activity_issue_on))
        assertEquals(day(1), card.textOf(R.id.activity_date))
        assertEquals("Numbers 1 to 20", rowAt(list, 1, R.id.concept).textOf(R.id.concept))
    }

    @Test
    fun remarksListTeacherAndRemark() {
        val main = openMain()
        tapTile(main, 4)
        val list = pageOf<RemarkFragment>(main).requireView().findViewById<RecyclerView>(R.id.rv_remark)
        val first = rowAt(list, 0, R.id.remark_teacher)
        assertEquals("Anita Menon", first.textOf(R.id.remark_teacher))
        assertEquals("Ananya is attentive in class.", first.textOf(R.id.remark_text))
        assertEquals("Suresh Kumar", rowAt(list, 1, R.id.remark_teacher).textOf(R.id.remark_teacher))
    }

    @Test
    fun noticeBoardShowsHeadingContentAndTime() {
        val main = openMain()
        tapTile(main, 9)
        val list = pageOf<NoticeFragment>(main).requireView().findViewById<RecyclerView>(R.id.rv_notice)
        val notice = rowAt(list, 0, R.id.notice_heading)
        assertEquals("School reopens", notice.textOf(R.id.notice_heading))
        assertEquals("Classes resume on Monday at 9 am.", notice.textOf(R.id.notice_content))
        // Only the date and the space after it are compared; the rest of the text is not checked.
        assertTrue(notice.textOf(R.id.notice_date).startsWith(day(-2) + " "))
    }

    @Test
    fun weeklyActivityFailures() = checkFailures(expired) { tapTile(it, 2) }

    @Test
    fun remarkFailures() = checkFailures(expired) { tapTile(it, 4) }

    @Test
    fun noticeBoardFailures() = checkFailures(expired) { tapTile(it, 9) }

    /**
     * holdCalls keeps the call pending while the test backs out; the test passes if the late
     * failure reaches the viewless fragment without throwing.
     */
    @Test
    fun aWeeklyActivityFailureAfterLeavingThePageIsDropped() =
        leaveBeforeAnswer<WeeklyActivityFragment>(openMain()) { tapTile(it, 2) }

    @Test
    fun aRemarkFailureAfterLeavingThePageIsDropped() = leaveBeforeAnswer<RemarkFragment>(openMain()) { tapTile(it, 4) }

    @Test
    fun aNoticeFailureAfterLeavingThePageIsDropped() = leaveBeforeAnswer<NoticeFragment>(openMain()) { tapTile(it, 9) }
}
