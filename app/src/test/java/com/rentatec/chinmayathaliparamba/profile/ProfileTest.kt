/*
 * Drives the profile menu and the pages it opens under Robolectric, logging in through openMain
 * and tapping rows of the real MainActivity. Each result is checked on screen: the fragment in
 * main_container, a showing dialog, an intent queued by the activity shadow, or a toast. Where the
 * app writes data, the result is also read back from the server with serverPost. Tests that change
 * a picture call openChangePhoto and then pickPicture, in that order; the upload is submitted only
 * after the picked URI has reached prefs().userImg. The password test sets the old password back
 * in a finally block, so other tests can still log in as student1 with student123.
 */
package com.rentatec.chinmayathaliparamba.profile

import com.rentatec.chinmayathaliparamba.AppTest

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.SchoolApi
import com.rentatec.chinmayathaliparamba.holdCalls
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.shows
import com.rentatec.chinmayathaliparamba.submitLogin
import com.rentatec.chinmayathaliparamba.ui.changepwd.ChangePwdDialog
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.message.MessageFragment
import com.rentatec.chinmayathaliparamba.ui.parent.gps.GpsWebActivity
import com.rentatec.chinmayathaliparamba.ui.parent.gps.MapsActivity
import com.rentatec.chinmayathaliparamba.ui.reviewteacher.ReviewTeacherDialog
import com.rentatec.chinmayathaliparamba.ui.todo.ToDoFragment
import com.rentatec.chinmayathaliparamba.ui.viewprofile.ChangeProPicDialog
import com.rentatec.chinmayathaliparamba.ui.viewprofile.ViewProfileFragment
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

/** The profile menu (bottom nav profile), view profile, change picture and change password. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    @Test
    fun headerShowsStoredStudentAndEachRowOpensItsPage() {
        // The header is expected to show the stored student for the parent1 account, so the
        // asserted name is tied to that account's data on the server.
        val main = openMain("parent1", "parent123")
        openProfile(main)
        assertEquals("Ananya Nair", main.findViewById<TextView>(R.id.profile_name).text.toString())

        // Each row id maps to the fragment class expected in main_container after its tap.
        // isInstance also accepts a subclass of that page.
        val pages = mapOf(
            R.id.view_profile_btn to ViewProfileFragment::class.java,
            R.id.todo_btn to ToDoFragment::class.java,
            R.id.msg_btn to MessageFragment::class.java
        )
        // The loop polls with waitUntil instead of asserting once, because the swap need not be
        // visible right after the click.
        for ((row, page) in pages) {
            tapProfileRow(main, row)
            waitUntil { page.isInstance(main.supportFragmentManager.findFragmentById(R.id.main_container)) }
        }

        // The switch student row (code 1) belongs to the switch student job and is tested there.
        val dialogs = mapOf(
            R.id.change_pwd to ChangePwdDialog::class.java,
            R.id.review_teacher_btn to ReviewTeacherDialog::class.java
        )
        // A dialog row passes only when a matching DialogFragment is added and its dialog is
        // actually showing. Every DialogFragment is dismissed afterwards, so the fragment manager
        // holds no dialogs when the next row is tapped.
        for ((row, dialog) in dialogs) {
            tapProfileRow(main, row)
            waitUntil { main.supportFragmentManager.fragments.any { dialog.isInstance(it) && (it as DialogFragment).dialog?.isShowing == true } }
            main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        }

        // The bus rows start activities instead of swapping fragments, so the check reads the
        // activity shadow's queue of started intents.
        val screens = mapOf(R.id.bus_map_btn to MapsActivity::class.java, R.id.bus_web_btn to GpsWebActivity::class.java)
        for ((row, screen) in screens) {
            tapProfileRow(main, row)
            // Each nextStartedActivity call removes the intent it returns, so each pass of the
            // loop reads only the intent its own tap started.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }

        // Logout only asks here: no button of the confirmation is pressed, so the session is left
        // as it was.
        tapProfileRow(main, R.id.logout_btn)
        // getLatestDialog returns the most recently shown dialog, so the cast picks up the
        // confirmation the logout row opened.
        val ask = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        assertEquals("Are You Sure You Want To Logout ?", shadowOf(ask).message.toString())
    }

    @Test
    fun viewProfileShowsTheStudentsDetailsAndAnExpiredSessionShowsTheServersError() {
        val main = openMain("parent1", "parent123")
        tapProfileRow(main, R.id.view_profile_btn)
        // Waiting on the name first makes sure the profile has loaded before the other fields are
        // read without waiting.
        waitUntil { text(main, R.id.view_name) == "Ananya Nair" }
        assertEquals("UKG A", text(main, R.id.view_current_class))
        assertEquals("ADM1101", text(main, R.id.view_admno))
        assertEquals("Rajesh Nair", text(main, R.id.view_father_name))
        assertEquals("9800000001", text(main, R.id.view_father_mob))
        assertEquals("Deepa Nair", text(main, R.id.view_mother))
        assertEquals("9800000002", text(main, R.id.view_mother_mob))
        assertEquals("12 Temple Road, Taliparamba", text(main, R.id.view_present_address))
        assertEquals("12 Temple Road, Taliparamba", text(main, R.id.view_permanent_address))
        assertEquals("0460 2200001", text(main, R.id.view_phone_home))

        // The server ends the session: the next load shows its error and no details.
        serverPost("logout", prefs().token)
        // The second tap starts a new load, which now carries the token the server has just ended.
        tapProfileRow(main, R.id.view_profile_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Your session has expired. Please login again" }
        // The name reads empty after the failed load, so values from the first load are not left
        // on screen.
        assertEquals("", text(main, R.id.view_name))
    }

    @Test
    fun changePictureUploadsThePickedImageAndReloadsTheProfile() {
        // Logs in as student1, because the picture and the later reload checks expect that
        // student.
        val main = openMain("student1", "student123")
        val dialog = openChangePhoto(main)
        val submit = dialog.requireView().findViewById<View>(R.id.submit_btn)

        // Nothing picked yet: a prompt instead of an upload.
        submit.performClick()
        // Validation comes before any upload: with nothing picked, the click only toasts.
        assertEquals("Select a Document", ShadowToast.getTextOfLatestToast())

        val picture = pickPicture(main, dialog)

        // Upload; on success the dialog closes and the profile loads again.
        main.findViewById<TextView>(R.id.view_name).text = ""
        // The name was blanked on the line before, so the later wait on the name can pass only
        // after the profile loads again.
        submit.performClick()
        // The progress view is already visible right after the click, before the upload's reply
        // arrives.
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.progress_view).visibility)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Profile photo updated" }
        waitUntil { text(main, R.id.view_name) == "Arjun Menon" }
        // A dismissed DialogFragment may have dropped its dialog, so either null or not showing
        // counts as closed.
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)

        // The stand-in now serves the uploaded bytes as the student's picture.
        val student = serverPost("login", "", "username" to "student1", "password" to "student123")
            .getAsJsonArray("students")[0].asJsonObject
        // Compares the bytes served at img_url with the 4x4 PNG that pickPicture wrote, fetched
        // directly through java.net.URL.
        assertTrue(URL(student.get("img_url").asString).readBytes().contentEquals(picture.readBytes()))

        // The profile menu's header now shows the picked picture.
        openProfile(main)
        // Picasso hands decoded pictures over in batches after a short delay, so the clock moves on while waiting.
        waitUntil {
            // Each poll advances the main looper's clock by 100 ms, which runs the delayed posts
            // that deliver the decoded bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Only the drawable's type is checked, not its pixels.
            main.findViewById<ImageView>(R.id.user_img).drawable is BitmapDrawable
        }
    }

    @Test
    fun closingChangePhotoBeforeTheUploadAnswersTakesTheFailureQuietly() {
        // Same setup as the upload test: student1, view profile, the photo dialog and a picked
        // picture.
        val main = openMain("student1", "student123")
        val dialog = openChangePhoto(main)
        pickPicture(main, dialog)

        // The click, the back press and the wait all run inside holdCalls. By the test's name, the
        // dialog is gone before the upload answers.
        holdCalls {
            dialog.requireView().findViewById<View>(R.id.submit_btn).performClick()
            // Back on the dialog itself cancels it, the way a user leaves without waiting.
            dialog.dialog!!.onBackPressed()
            // A null view means the dialog fragment is fully torn down before the holdCalls block
            // ends.
            waitUntil { dialog.view == null }
        }
        // Passing means the late answer neither crashed nor moved the page away from view profile.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is ViewProfileFragment)
    }

    @Test
    fun changePasswordRequiresAllFieldsRejectsAWrongOldOneAndTheNewOneLogsIn() {
        // try/finally resets the password even when an assertion fails partway. Without it, later
        // logins as student1 with student123 would be refused.
        try {
            val main = openMain("student1", "student123")
            tapProfileRow(main, R.id.change_pwd)
            val dialog = shownDialog<ChangePwdDialog> { main.supportFragmentManager }
            val button = dialog.requireView().findViewById<View>(R.id.change_pwd_btn)
            // Each pair holds the expected prompt and the field to fill next, so the fields are
            // checked in the order old, new, repeat. First click, nothing filled: the old password
            // prompt. After old is set: the new password prompt. After new is set: the repeat
            // prompt.
            val messages = listOf(
                "Please Enter Your Old Password" to R.id.old_pwd,
                "Please Enter New Password" to R.id.new_pwd,
                "Please Enter New Password Again" to R.id.repeat_pwd
            )
            // Each pass clicks with one more field filled than the pass before.
            for ((message, field) in messages) {
                button.performClick()
                waitUntil { dialogShows(dialog, message) }
                // All three fields end up as student456. New and repeat then match, but the old
                // one is wrong.
                dialog.requireView().findViewById<EditText>(field).setText("student456")
            }
            // All three filled, but the old password is wrong: the server's error, the dialog stays.
            button.performClick()
            // This message comes from the server's reply, not from local validation, since all
            // three fields are filled.
            waitUntil { dialogShows(dialog, "Old password is incorrect") }
            assertTrue(dialog.dialog!!.isShowing)

            // Only the old password is corrected; new and repeat stay student456.
            dialog.requireView().findViewById<EditText>(R.id.old_pwd).setText("student123")
            button.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == "Password changed successfully" }
            // The dialog counts as closed when its dialog is null or no longer showing.
            assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)

            // Log out through the menu; the old password no longer logs in, the new one does.
            tapProfileRow(main, R.id.logout_btn)
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // loginStatus turning false shows that the confirmed logout went through.
            waitUntil { !prefs().loginStatus }
            // Empties MainActivity's queue of started intents. The loop body is Unit because each
            // nextStartedActivity call already removes one intent.
            while (shadowOf(main).nextStartedActivity != null) Unit
            // The old password is refused.
            val refused = submitLogin("student1", "student123")
            waitUntil { shows(refused, "Invalid username or password") }
            // The new password starts MainActivity from the login screen.
            val login = submitLogin("student1", "student456")
            var started: Intent? = null
            // The lambda stores the intent as it polls, so the intent that ended the wait is the
            // one asserted below.
            waitUntil { started = shadowOf(login).nextStartedActivity; started != null }
            assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        } finally {
            // Arguments are user, current (changed) password, then the original to restore.
            restorePassword("student1", "student456", "student123")
        }
    }

    /**
     * Resets a changed password directly through the server. It logs in with the changed password
     * first; if that login throws, the password was never changed and it returns without posting.
     */
    private fun restorePassword(user: String, changed: String, original: String) {
        // A login that throws is taken to mean the password was never changed, so nothing is
        // posted.
        val token = try { serverLogin(user, changed) } catch (e: Exception) { return }
        // Posts changepwd with the hard-coded student_id S201 and the form's User[...] field
        // names, moving from changed back to original.
        val reply = serverPost(
            "changepwd", token, "student_id" to "S201", "User[old_password]" to changed,
            "User[new_password]" to original, "User[new_password_repeat]" to original
        )
        // Fails the test when the reset is refused, since student1 would otherwise be left on the
        // changed password.
        assertTrue(reply.get("success").asBoolean)
    }

    /**
     * Reads a TextView's current text as a String by view id.
     */
    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    /** Opens view profile from the profile menu and taps its edit photo button. */
    private fun openChangePhoto(main: MainActivity): ChangeProPicDialog {
        // Opens view profile and waits for student1's name before the photo button is used, so the
        // dialog opens over a loaded page.
        tapProfileRow(main, R.id.view_profile_btn)
        waitUntil { text(main, R.id.view_name) == "Arjun Menon" }
        val viewProfile = main.supportFragmentManager.findFragmentById(R.id.main_container) as ViewProfileFragment
        main.findViewById<View>(R.id.edit_photo).performClick()
        // The dialog is looked up in ViewProfileFragment's childFragmentManager, not
        // MainActivity's.
        return shownDialog { viewProfile.childFragmentManager }
    }

    /** The picker: a person chooses a picture file, which the dialog takes. */
    private fun pickPicture(main: MainActivity, dialog: ChangeProPicDialog): File {
        // Tapping the picture asks MainActivity for a result through a chooser intent, which the
        // shadow queues.
        dialog.requireView().findViewById<View>(R.id.iv_pro_pic).performClick()
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, picker.action)
        // Writes a 4x4 RGB PNG into the app's files directory, so the picked URI points at a real,
        // readable file.
        val picture = File(RuntimeEnvironment.getApplication().filesDir, "me.png")
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture)
        val picked = Uri.fromFile(picture)
        // Hands back RESULT_OK with the file URI as data, as a finished picker does.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))
        // Once the dialog has taken the picture, the picked URI's string is in prefs().userImg.
        waitUntil { prefs().userImg == picked.toString() }
        // Returns the file so callers can compare its bytes with what the server serves.
        return picture
    }
}
