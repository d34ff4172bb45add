/*
 * Exercises the message page reached from the profile menu. openCard taps the profile row, waits
 * for a card, clicks it and polls until the expected fragment fills main_container. Inbox and sent
 * rows are checked through their visible texts and the msg_read view, whose background colour
 * marks the read state and whose click opens an AlertDialog with the message. The compose test
 * first checks that a missing body is refused, then sends to a chosen teacher and finds the
 * message as the newest sent row. Two tests share leaveBeforeTheAnswer, which holds the list
 * request, goes Back, and checks MessageFragment is shown after the failure.
 */
package com.rentatec.chinmayathaliparamba.profile

import com.rentatec.chinmayathaliparamba.AppTest

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.holdCalls
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.shows
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.message.MessageFragment
import com.rentatec.chinmayathaliparamba.ui.message.compose.ComposeFragment
import com.rentatec.chinmayathaliparamba.ui.message.inbox.InboxFragment
import com.rentatec.chinmayathaliparamba.ui.message.sentitem.SentItemFragment
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The message page (profile row): inbox, sent items and compose. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest : AppTest() {

    @Test
    fun inboxMarksUnreadRowsAndARowOpensItsContent() {
        val main = openMain("parent1", "parent123")
        openCard(main, R.id.card_inbox, InboxFragment::class.java)
        val list = main.findViewById<RecyclerView>(R.id.rv_inbox)
        // Waiting for the second row to show means both rows read below are bound.
        waitUntil { list.findViewHolderForAdapterPosition(1)?.itemView?.isShown == true }

        val unread = list.findViewHolderForAdapterPosition(0)!!.itemView
        val read = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf("Class test result", "From", "Anita Menon"), visibleTexts(unread).take(3))
        // Unread rows use light_green and read rows light_grey, compared as resolved colour ints.
        assertEquals(main.getColor(R.color.light_green), colour(unread.findViewById(R.id.msg_read)))
        assertEquals(main.getColor(R.color.light_grey), colour(read.findViewById(R.id.msg_read)))

        unread.findViewById<View>(R.id.msg_read).performClick()
        // The click shows an AlertDialog, taken as the latest dialog and awaited until it is
        // showing before its texts are read.
        val content = ShadowDialog.getLatestDialog() as AlertDialog
        waitUntil { content.isShowing }
        val texts = visibleTexts(content.window!!.decorView)
        // The list of texts is the failure message, so a miss shows everything the dialog held.
        assertTrue(texts.toString(), texts.contains("From : Anita Menon"))
        assertTrue(texts.toString(), texts.contains("The class test papers will be shared on Friday."))
    }

    @Test
    fun composeNeedsABodyAndTheSentMessageShowsInSentItems() {
        val main = openMain("parent1", "parent123")
        openCard(main, R.id.card_sent_item, SentItemFragment::class.java)
        // The sent items already hold two messages before this test sends one.
        waitUntil { shows(main, "Leave on Monday") && shows(main, "Thank you") }

        openCard(main, R.id.card_compose, ComposeFragment::class.java)
        val spinner = main.findViewById<Spinner>(R.id.spinner_compose_teacher)
        // The adapter has three entries, and index 1 holds Suresh Kumar.
        waitUntil { spinner.adapter.count == 3 }
        // getView inflates that entry's row, so the teacher name is read from its teach_name view.
        assertEquals("Suresh Kumar", (spinner.adapter.getView(1, null, spinner) as View).findViewById<TextView>(R.id.teach_name).text)

        main.findViewById<EditText>(R.id.compose_subject).setText("Bus timing")
        // A subject with no body is refused, and the enter_body text is shown instead of sending.
        main.findViewById<View>(R.id.send_btn).performClick()
        waitUntil { shows(main, main.getString(R.string.enter_body)) }

        spinner.setSelection(1)
        val compose = main.supportFragmentManager.findFragmentById(R.id.main_container) as ComposeFragment
        // The selection reaches the fragment asynchronously, so sending waits until teachId holds
        // the chosen teacher's U202.
        waitUntil { compose.teachId == "U202" }
        main.findViewById<EditText>(R.id.compose_body).setText("Will the bus leave early on Friday?")
        main.findViewById<View>(R.id.send_btn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Message sent" }

        openCard(main, R.id.card_sent_item, SentItemFragment::class.java)
        val list = main.findViewById<RecyclerView>(R.id.rv_sent_item)
        // Three rows are the two earlier messages plus the new one.
        waitUntil { list.adapter!!.itemCount == 3 }
        // Scrolling brings the third row on screen so its view holder is bound.
        list.scrollToPosition(2)
        waitUntil { list.findViewHolderForAdapterPosition(2)?.itemView?.isShown == true }
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(listOf("Bus timing", "To", "Suresh Kumar"), visibleTexts(row).take(3))
        row.findViewById<View>(R.id.msg_read).performClick()
        val content = ShadowDialog.getLatestDialog() as AlertDialog
        waitUntil { content.isShowing }
        // The dialog shows the recipient behind a "To : " prefix, together with the body.
        assertTrue(visibleTexts(content.window!!.decorView).containsAll(listOf("To : Suresh Kumar", "Will the bus leave early on Friday?")))
    }

    @Test
    fun inboxLeftBeforeItsAnswerTakesTheFailureQuietly() {
        leaveBeforeTheAnswer(openMain("parent1", "parent123"), R.id.card_inbox, InboxFragment::class.java)
    }

    @Test
    fun sentItemsLeftBeforeTheirAnswerTakeTheFailureQuietly() {
        leaveBeforeTheAnswer(openMain("parent1", "parent123"), R.id.card_sent_item, SentItemFragment::class.java)
    }

    /** Opens the card's page, goes Back before its list comes, then lets the held call fail. */
    private fun leaveBeforeTheAnswer(main: MainActivity, card: Int, page: Class<out Fragment>) {
        // Calls inside holdCalls stay unanswered until the block ends, and then they fail.
        holdCalls {
            openCard(main, card, page)
            val left = main.supportFragmentManager.findFragmentById(R.id.main_container)!!
            // Back is pressed only once the page's view exists, so its list request is already
            // waiting.
            waitUntil { left.view != null }
            main.onBackPressed()
            // The block ends only after the view is destroyed, so the failure reaches a page
            // without a view.
            waitUntil { left.view == null }
        }
        // After the failure the message menu is still shown, so the late callback neither crashed
        // nor navigated.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is MessageFragment)
    }

    private fun openCard(main: MainActivity, card: Int, page: Class<out Fragment>) {
        tapProfileRow(main, R.id.msg_btn)
        waitUntil { main.findViewById<View?>(card)?.isShown == true }
        main.findViewById<View>(card).performClick()
        // The fragment change completes asynchronously, so the container is polled for the
        // expected page type.
        waitUntil { page.isInstance(main.supportFragmentManager.findFragmentById(R.id.main_container)) }
    }

    /**
     * The background must be a ColorDrawable, or the cast throws ClassCastException.
     */
    private fun colour(view: View) = (view.background as ColorDrawable).color
}
