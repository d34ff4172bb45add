/*
 * Robolectric tests of the page opened by dashboard tile 8, each starting from openMain and a tile
 * tap and then reading rows of the rv_subject list. The link test clears started activities with
 * forgetStarted just before the card click, so the chooser read afterwards is the one that click
 * started. The no-link test also clears toasts first, so only the new message counts. Failure
 * handling goes through the shared checkFailures and leaveBeforeAnswer checks with the same tile
 * tap.
 */
package com.rentatec.chinmayathaliparamba.pages

import com.rentatec.chinmayathaliparamba.AppTest

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.ui.subject.SubjectFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The subjects tile (class type 0, tile 8): subject/teacher cards; a card's link opens, an empty one only tells. */
@RunWith(RobolectricTestRunner::class)
class SubjectTest : AppTest() {

    @Test
    fun cardsShowSubjectAndTeacherAndACardWithALinkOpensIt() {
        val main = openMain()
        tapTile(main, 8)
        val list = pageOf<SubjectFragment>(main).requireView().findViewById<RecyclerView>(R.id.rv_subject)
        val english = rowAt(list, 0, R.id.tv_subject)
        assertEquals("English", english.textOf(R.id.tv_subject))
        assertEquals("Anita Menon", english.textOf(R.id.tv_teacher))

        forgetStarted(main)
        english.findViewById<android.view.View>(R.id.cv_subject).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        // The card click wraps a view intent in a chooser; the inner intent travels in
        // EXTRA_INTENT and carries the card's link as its data.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://meet.example/s101-english", view.dataString)
    }

    @Test
    fun aCardWithoutALinkShowsTheMessageAndOpensNothing() {
        val main = openMain()
        tapTile(main, 8)
        val list = pageOf<SubjectFragment>(main).requireView().findViewById<RecyclerView>(R.id.rv_subject)
        val numbers = rowAt(list, 1, R.id.tv_subject)
        assertEquals("Numbers", numbers.textOf(R.id.tv_subject))
        clearToasts()
        forgetStarted(main)
        numbers.findViewById<android.view.View>(R.id.cv_subject).performClick()
        waitToast("Class room is not available right now")
        // Null here means the click started nothing, and that holds only because forgetStarted ran
        // just before the click.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun expiredSessionShowsTheServersErrorAndNoNetworkTheFixedMessage() =
        checkFailures("Your session has expired. Please login again") { tapTile(it, 8) }

    @Test
    fun aFailureAfterLeavingThePageIsDropped() = leaveBeforeAnswer<SubjectFragment>(openMain()) { tapTile(it, 8) }
}
