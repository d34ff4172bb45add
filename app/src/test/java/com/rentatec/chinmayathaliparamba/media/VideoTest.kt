/*
 * Drives the videos page through the dashboard under Robolectric, checking the adapter's Video
 * list, the YouTube views and the intents the activity starts. Each test logs in with openMain and
 * opens the page with openVideos, which waits until three cards are bound. The tests then read
 * cards from the adapter through card. views asks the backend directly with the stored token, so
 * the count the server keeps can be compared before and after a tap. The expected subjects, ids
 * and link are the seeded values for each account.
 */
package com.rentatec.chinmayathaliparamba.media

import com.rentatec.chinmayathaliparamba.AppTest

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.youtube.player.YouTubePlayerView
import com.google.android.youtube.player.YouTubeThumbnailView
import com.google.gson.JsonParser
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.video.Video
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.video.player.VideoPlayerActivity
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Videos page from its dashboard tile: cards with thumbnails, playing a video, the subject filter, the class link. */
@RunWith(RobolectricTestRunner::class)
class VideoTest : AppTest() {

    /**
     * Checks the card order, that the first thumbnail gets its video id, that a tap starts
     * VideoPlayerActivity and raises the server's count by one, and that the player cues exactly
     * that id.
     */
    @Test
    fun tappingACardReportsTheViewAndPlaysItsVideoId() {
        val main = openMain("student1", "student123")
        val list = openVideos(main)
        // Subjects come from the adapter's backing list rather than from views, so the order is
        // the data order.
        assertEquals(listOf("Mathematics", "Physics", "Chemistry"), (0 until 3).map { card(list, it).subject })
        val thumbnail = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<YouTubeThumbnailView>(R.id.iv_yt_tumbnail)
        // The thumbnail's id can be set after the row is bound, so the test polls instead of
        // reading it at once.
        waitUntil { thumbnail.videoId != null }
        assertEquals("aB3dE5fG7hJ", thumbnail.videoId)

        // Read before the click; the wait below passes only once the server's count is this value
        // plus one.
        val before = views("V1")
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.video_card).performClick()
        // nextStartedActivity pops the recorded intent; the same intent then builds the player
        // below.
        val play = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, play.component!!.className)
        waitUntil { views("V1") == before + 1 }

        // Building from the captured intent means the cued id can only come from what the card put
        // into it.
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, play).setup().get()
        // Runs whatever the player posted to the main looper during setup before cuedVideoIds is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("aB3dE5fG7hJ"), player.findViewById<YouTubePlayerView>(R.id.yt_player).player.cuedVideoIds)
    }

    /**
     * With the parent account, the spinner's first entry is the All item, and index 2 is Numbers;
     * choosing it leaves one card, and choosing 0 brings back all three.
     */
    @Test
    fun filterStartsWithAllAndKeepsTheChosenSubjectAndClassLinkOpensVlink() {
        val main = openMain("parent1", "parent123")
        val list = openVideos(main)
        val spinner = main.findViewById<Spinner>(R.id.spinner_video_fill)
        assertEquals(listOf("All", "English", "Numbers", "Rhymes"),
            (0 until spinner.adapter.count).map { (spinner.adapter.getItem(it) as Video).subject })

        spinner.setSelection(2)
        // The filter shows up in the adapter's itemCount, so the wait watches that rather than the
        // spinner.
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("Numbers", card(list, 0).subject)
        spinner.setSelection(0)
        waitUntil { list.adapter!!.itemCount == 3 }

        // The class button wraps an ACTION_VIEW intent in a chooser; the test unwraps EXTRA_INTENT
        // to compare the link.
        main.findViewById<View>(R.id.video_class).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://meet.example/s101-live-class"), view.data)
    }

    /** A tall screen shows all three cards at once, so they are bound together. */
    @Test
    @Config(qualifiers = "h1400dp")
    fun everyCardGetsItsOwnThumbnail() {
        val list = openVideos(openMain("student1", "student123"))
        for (position in 0 until 3) {
            // The expected id is the text after "v=", e.g. a URL ending "watch?v=abc" gives "abc";
            // a URL without "v=" splits into one part, and index 1 then throws.
            val id = card(list, position).url.split("v=")[1]
            // Null-checked calls keep the poll going while the holder or id is missing; each
            // position must show its own id, so two cards bound to one id fail.
            waitUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<YouTubeThumbnailView>(R.id.iv_yt_tumbnail)?.videoId == id }
        }
    }

    /** Taps the videos tile (position 7 in both tile tables) and waits for the cards. */
    private fun openVideos(main: MainActivity): RecyclerView {
        val tiles = main.findViewById<RecyclerView>(R.id.rv_dash)
        // A holder at position 7 exists only once the grid has laid that tile out.
        waitUntil { tiles.findViewHolderForAdapterPosition(7) != null }
        tiles.findViewHolderForAdapterPosition(7)!!.itemView.findViewById<View>(R.id.card_dash_board).performClick()
        // The page's view can exist before its data, so this waits for both three items and the
        // list being shown; the nullable lookup covers the moment before the page is attached.
        waitUntil { main.findViewById<RecyclerView?>(R.id.rv_video)?.adapter?.itemCount == 3 && main.findViewById<RecyclerView>(R.id.rv_video).isShown }
        val list = main.findViewById<RecyclerView>(R.id.rv_video)
        // Row 0 must also show text, so the cards are bound before callers look up thumbnails.
        waitUntil { list.findViewHolderForAdapterPosition(0)?.let { visibleTexts(it.itemView).isNotEmpty() } == true }
        return list
    }

    /**
     * Reads the adapter's backing list directly; a position at or past its size throws.
     */
    private fun card(list: RecyclerView, position: Int) =
        (list.adapter as com.rentatec.chinmayathaliparamba.ui.video.VideoAdapter).videos[position]

    /** The video's view count as the stand-in lists it to the logged-in student. */
    private fun views(id: String): Int {
        // Posts student_id as a form field to baseUrl plus "videos" with the stored bearer token,
        // then picks the object whose id matches and returns its views value.
        val body = FormBody.Builder().add("student_id", prefs().studentId).build()
        val reply = OkHttpClient().newCall(
            Request.Builder().url(prefs().baseUrl + "videos").header("Authorization", "Bearer " + prefs().token).post(body).build()
        ).execute().body()!!.string()
        // first throws when no video has that id, failing the test instead of yielding a default
        // count.
        return JsonParser.parseString(reply).asJsonObject.getAsJsonArray("videos")
            .map { it.asJsonObject }.first { it["id"].asString == id }["views"].asInt
    }
}
