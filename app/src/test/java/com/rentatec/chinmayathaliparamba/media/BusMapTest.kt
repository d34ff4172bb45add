/*
 * Tests the bus map screen opened from the profile page. It covers the marker placed from the
 * polled bus position, its move on the next fix, the no-bus view for a student without a bus, the
 * details dialog's call buttons and the end of the polling timer. Each test builds MapsActivity
 * from the intent main starts and ends it with close(). Expected positions come from the seed file
 * through busPoints and are matched to the marker by rotation, the fix's course, because which fix
 * is current depends on timing.
 */
package com.rentatec.chinmayathaliparamba.media

import com.rentatec.chinmayathaliparamba.AppTest

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.openMain
import com.rentatec.chinmayathaliparamba.prefs
import com.rentatec.chinmayathaliparamba.ui.main.MainActivity
import com.rentatec.chinmayathaliparamba.ui.parent.gps.MapsActivity
import com.rentatec.chinmayathaliparamba.visibleTexts
import com.rentatec.chinmayathaliparamba.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Bus tracking map: polling the bus position from the stand-in, the marker, the no-bus view and the details dialog. */
@RunWith(RobolectricTestRunner::class)
class BusMapTest : AppTest() {

    @Test
    fun mapPlacesTheBusAndTheDetailsDialDriverAndAssistant() {
        val map = openMap(openMain("parent1", "parent123"))
        val activity = map.get()
        val marker = waitForMarker(activity)
        // Picks the seed fix whose course equals the marker's rotation. The test then checks the
        // position within 1e-9 and that the camera is centred on the marker.
        val fix = busPoints("BUS-1").first { it["course"].asString.toFloat() == marker.rotation }
        assertEquals(fix["latitude"].asString.toDouble(), marker.position.latitude, 1e-9)
        assertEquals(fix["longitude"].asString.toDouble(), marker.position.longitude, 1e-9)
        assertEquals(marker.position, googleMap(activity).cameraTarget)

        activity.findViewById<View>(R.id.bus_fab).performClick()
        // The details open as a DialogFragment, found through the fragment manager.
        waitUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        val dialog = activity.supportFragmentManager.fragments.first { it is DialogFragment }.requireView()
        assertTrue(visibleTexts(dialog).containsAll(listOf("Bus : KL-59-A-1234", "Running", "Taliparamba - Dharmasala", "Ravi K", "Mini P")))
        // Speed shows as the fix's speed text followed by " km/h".
        assertTrue(visibleTexts(dialog).contains(fix["speed"].asString + " km/h"))

        // Each call button starts a dial intent for its own number, read off the queue by
        // assertDial.
        dialog.findViewById<View>(R.id.call_driver).performClick()
        assertDial(activity, "9800000101")
        dialog.findViewById<View>(R.id.call_driver_assistant).performClick()
        assertDial(activity, "9800000102")
        close(map)
    }

    @Test
    fun nextFixMovesTheMarkerAndTurnsItToTheNewCourse() {
        val map = openMap(openMain("parent1", "parent123"))
        val activity = map.get()
        val marker = waitForMarker(activity)
        val firstCourse = marker.rotation
        // A changed rotation means a newer fix has been applied to the marker.
        waitUntil(15000) { marker.rotation != firstCourse }
        // Runs the main looper's tasks over six seconds of simulated time before reading the
        // position, so anything posted for the new fix has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val next = busPoints("BUS-1").first { it["course"].asString.toFloat() == marker.rotation }
        assertEquals(next["latitude"].asString.toDouble(), marker.position.latitude, 1e-9)
        assertEquals(next["longitude"].asString.toDouble(), marker.position.longitude, 1e-9)
        // Still one marker, because the update moves the existing marker instead of adding
        // another.
        assertEquals(1, googleMap(activity).markers.size)
        close(map)
    }

    @Test
    fun studentWithoutBusSeesTheNoBusViewAndNoDetails() {
        val main = openMain("parent1", "parent123")
        // Selects the second student, S102, who the test expects to have no bus.
        main.findViewById<Spinner>(R.id.student_spinner).setSelection(1)
        waitUntil { prefs().studentId == "S102" }
        val map = openMap(main)
        val activity = map.get()
        waitUntil { activity.findViewById<View>(R.id.no_bus_view).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.map_layout).visibility)
        assertTrue(googleMap(activity).markers.isEmpty())
        activity.findViewById<View>(R.id.bus_fab).performClick()
        // With no bus, the fab only shows a wait toast.
        assertEquals("Please Wait.....", ShadowToast.getTextOfLatestToast())
        close(map)
    }

    @Test
    fun pollingStopsWhenThePageCloses() {
        val main = openMain("parent1", "parent123")
        // Takes a snapshot of live timer threads before the map opens, so the difference
        // afterwards is the map's own polling thread.
        val before = timerThreads()
        val map = openMap(main)
        waitForMarker(map.get())
        val polling = timerThreads() - before
        assertEquals(1, polling.size)
        close(map)
        // join gives the thread time to end after close, and it must no longer be alive
        // afterwards.
        polling.single().join(3000)
        assertFalse(polling.single().isAlive)
    }

    /** Opens the profile page from the bottom nav and taps its bus map row, as a person would. */
    private fun openMap(main: MainActivity): ActivityController<MapsActivity> {
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.action_profile
        waitUntil { main.findViewById<View?>(R.id.bus_map_btn) != null }
        main.findViewById<View>(R.id.bus_map_btn).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MapsActivity::class.java.name, started.component!!.className)
        // setup runs create, start and resume; the controller is returned so close can pause and
        // destroy it.
        return Robolectric.buildActivity(MapsActivity::class.java, started).setup()
    }

    /**
     * Closes the page. stop() is left out: with lifecycle-runtime 2.0.0 on the class path, FragmentActivity.onStop
     * (fragment 1.2.5) throws NoSuchMethodError on LifecycleRegistry.setCurrentState.
     */
    private fun close(map: ActivityController<MapsActivity>) {
        map.pause().destroy()
    }

    private fun googleMap(activity: MapsActivity): GoogleMap {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        var map: GoogleMap? = null
        // getMapAsync delivers the map through a callback; idling the main looper runs it, so map
        // is set before returning.
        fragment.getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    private fun waitForMarker(activity: MapsActivity): Marker {
        val map = googleMap(activity)
        // The marker appears once the first bus position has been polled, and single() requires
        // exactly one.
        waitUntil { map.markers.isNotEmpty() }
        return map.markers.single()
    }

    private fun assertDial(activity: MapsActivity, number: String) {
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // A dial intent carries the number as a tel: URI.
        assertEquals(Uri.fromParts("tel", number, null), dial.data)
    }

    /**
     * java.util.Timer names its thread "Timer-" followed by a counter, which is what this filter
     * relies on.
     */
    private fun timerThreads(): Set<Thread> = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive }.toSet()

    /** The bus's route points as the stand-in's seed lists them. */
    private fun busPoints(bus: String): List<JsonObject> {
        // Reads the same seed JSON the server uses, from the test resources.
        val seed = javaClass.getResourceAsStream("/schoolapi/seed.json")!!.reader().use { JsonParser.parseReader(it) }.asJsonObject
        return seed.getAsJsonObject("buses").getAsJsonObject(bus).getAsJsonArray("points").map { it.asJsonObject }
    }
}
