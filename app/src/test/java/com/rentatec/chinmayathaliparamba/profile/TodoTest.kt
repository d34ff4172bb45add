/*
 * Drives the to-do page opened from the profile menu. The add dialog refuses an empty title, then
 * a missing date, before anything is sent. A filled form adds a row that shows in the reloaded
 * list, and swiping that row deletes it on the server. A second test adds inside holdCalls and
 * expects the error toast, with the dialog left open. After each check the server's list is read
 * with serverTodos, so both tests finish with the two starting entries.
 */
package com.rentatec.chinmayathaliparamba.profile

import com.rentatec.chinmayathaliparamba.AppTest

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.holdCalls
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.shows
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.todo.ToDoFragment
import com.rentatec.chinmayathaliparamba.ui.todo.addtodo.AddTodoDialog
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The to-do page (profile row): the list, the add dialog and its required fields, swipe to delete. */
@RunWith(RobolectricTestRunner::class)
class TodoTest : AppTest() {

    @Test
    fun addRequiresTitleAndDateThenTheListReloadsAndASwipeDeletesOnTheServer() {
        val main = openMain("parent1", "parent123")
        val todo = openTodo(main)
        // Both starting entries must show before the add dialog is opened.
        waitUntil { shows(main, "Bring art material") && shows(main, "Library book") }

        main.findViewById<View>(R.id.add_todo_btn).performClick()
        val dialog = shownDialog<AddTodoDialog> { todo.childFragmentManager }
        val form = dialog.requireView()
        val add = form.findViewById<View>(R.id.add_todo_btn)
        add.performClick()
        // With every field empty, the title prompt comes first.
        waitUntil { dialogShows(dialog, dialog.getString(R.string.enter_tittle)) }
        form.findViewById<EditText>(R.id.add_todo_title).setText("Sports day kit")
        form.findViewById<EditText>(R.id.add_todo_detail).setText("White shoes")
        // Title and detail are filled, but the date is still required.
        add.performClick()
        waitUntil { dialogShows(dialog, dialog.getString(R.string.enter_date)) }
        // Neither refused add reached the server, which still holds its two entries.
        assertEquals(2, serverTodos().size)

        // The date comes from the date picker, as "year-month-day".
        form.findViewById<View>(R.id.add_todo_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months start at 0, so (2030, 0, 15) is 15 January 2030.
        picker.updateDate(2030, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The field adds 1 to the month and pads nothing: month 0 and day 15 become "2030-1-15".
        waitUntil { form.findViewById<TextView>(R.id.add_todo_date).text.toString() == "2030-1-15" }
        add.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "To-do added" }
        assertFalse(dialog.dialog?.isShowing == true)
        val list = main.findViewById<RecyclerView>(R.id.rv_todo)
        // The list reloads from the server with the new entry as the third row.
        waitUntil { list.adapter!!.itemCount == 3 }
        list.scrollToPosition(2)
        // The row must be laid out and shown before its texts can be read.
        waitUntil { list.findViewHolderForAdapterPosition(2)?.itemView?.isShown == true }
        // visibleTexts gives the row's title, detail and date in that order.
        assertEquals(listOf("Sports day kit", "White shoes", "2030-1-15"),
            visibleTexts(list.findViewHolderForAdapterPosition(2)!!.itemView))

        // Swiping the new row deletes it on the server.
        swipeRow(list, 2)
        // The swipe answers with this toast once the server has deleted the entry.
        waitUntil { ShadowToast.getTextOfLatestToast() == "To-do deleted" }
        // The adapter drops back to 2 after the delete.
        assertEquals(2, list.adapter!!.itemCount)
        // The server keeps the two starting entries, in their order.
        assertEquals(listOf("Bring art material", "Library book"), serverTodos())
    }

    @Test
    fun anAddThatCannotReachTheServerShowsTheError() {
        val main = openMain("parent1", "parent123")
        val todo = openTodo(main)
        // Waits for a starting entry so the page has loaded before the dialog opens.
        waitUntil { shows(main, "Bring art material") }
        main.findViewById<View>(R.id.add_todo_btn).performClick()
        val dialog = shownDialog<AddTodoDialog> { todo.childFragmentManager }
        val form = dialog.requireView()
        // Only the title and date are set; the detail is left empty, which the add accepts.
        form.findViewById<EditText>(R.id.add_todo_title).setText("Sports day kit")
        form.findViewById<View>(R.id.add_todo_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2030, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { form.findViewById<TextView>(R.id.add_todo_date).text.toString() == "2030-1-15" }

        // Only the click runs inside holdCalls; by the test's name, this add cannot reach the
        // server.
        holdCalls { form.findViewById<View>(R.id.add_todo_btn).performClick() }
        waitUntil { ShadowToast.getTextOfLatestToast() == "Something Went Wrong!!!" }
        // On failure the dialog stays open, so what was typed is kept.
        assertTrue(dialog.dialog!!.isShowing)
        // The failed add left the server at two entries.
        assertEquals(2, serverTodos().size)
    }

    /**
     * Opens the to-do row and returns the fragment once it fills main_container, so callers can
     * use its childFragmentManager.
     */
    private fun openTodo(main: MainActivity): ToDoFragment {
        tapProfileRow(main, R.id.todo_btn)
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.main_container) is ToDoFragment }
        return main.supportFragmentManager.findFragmentById(R.id.main_container) as ToDoFragment
    }

    /**
     * Returns the server's to-do titles in the order it sends them, for the current student.
     */
    private fun serverTodos() = serverPost("todo", prefs().token, "student_id" to prefs().studentId)
        .getAsJsonArray("todo").map { it.asJsonObject.get("title").asString }
}
