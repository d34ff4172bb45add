/*
 * Shows one bus's live position on a Google map by asking the presenter for a new fix every five
 * seconds. The presenter replies through updateView. On the first fix it stores the bus details,
 * zooms to the bus and adds a scaled bus marker. On later fixes it turns the marker to the course
 * and slides it to the new point over five seconds. The map arrives later through onMapReady, and
 * fixes that come before then are dropped. The floating button opens a detail dialog built from
 * the stored fields, and hideMap swaps the map for a no-bus view.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.gps

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.gps.Coordinates
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterActivity
import com.rentatec.chinmayathaliparamba.ui.parent.gps.detaildialog.BusDetailDialog
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_maps.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Serves as the view for the map contract and receives the map itself through OnMapReadyCallback.
 */
class MapsActivity : BasePresenterActivity<MapContract.Presenter>(), MapContract.View,
    OnMapReadyCallback {

    /**
     * Bus details are copied from the first fix by storeBusDetails and handed to the detail dialog
     * as they are; later fixes never refresh them.
     */
    lateinit var bus: String
    lateinit var status: String
    lateinit var speed: String
    lateinit var route: String
    lateinit var driverMob: String
    lateinit var driver: String
    lateinit var assistent: String
    lateinit var assistentMob: String

    /**
     * Set to true by storeBusDetails once all eight detail fields hold values.
     */
    var busDetailsStored: Boolean = false

    /**
     * Koin passes this activity to the presenter as a parameter, so the presenter can call back
     * into the view methods below.
     */
    override val presenter by inject<MapContract.Presenter> { parametersOf(this) }

    private lateinit var mMap: GoogleMap


    /**
     * Stays null until the first fix is drawn, and that null is what sends updateView down its
     * first-fix branch.
     */
    private var driverMarker: Marker? = null

    // The polling timer, cancelled in onDestroy so the polling stops when the page closes.
    private val timer = Timer()

    /**
     * Pixel size the bus bitmap is scaled to before it becomes the marker icon: 50 wide and 100
     * tall.
     */
    var height: Int = 100
    var width: Int = 50


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady runs later, so mMap may still be unset when setUp starts polling just after.
        mapFragment.getMapAsync(this)
        setUp()

        bus_fab.setOnClickListener {
            // The lateinit detail fields are set only once storeBusDetails has run. Reading them
            // before that would throw, so busDetailsStored guards the dialog.
            if (busDetailsStored) {
                BusDetailDialog.newInstance(
                    bus,
                    status,
                    speed,
                    route,
                    driver,
                    driverMob,
                    assistent,
                    assistentMob
                )
                    .show(
                        supportFragmentManager,
                        null
                    )
            } else {
                bus_fab.showToast("Please Wait.....")
            }
        }

    }

    //    Call the getCoordinates method from the Presenter to get the coordinates in every 5 seconds.
    override fun setUp() {
        // The first call runs at once because the delay is 0, and it runs on the Timer's own
        // thread rather than the UI thread.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                presenter.getCoordinates()
            }
            //            passing delay start time and delay time between each call.
        }, 0, 5000)
    }

    override fun showPrograss() {
        // The view reference is checked for null and any exception is swallowed, so a callback
        // that comes after the layout is gone does nothing.
        try {
            if (progress_bar != null) {
                progress_bar!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }
    }


    override fun hidePrograss() {
        try {
            if (progress_bar != null) {
                progress_bar!!.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Server messages are ignored, and nothing is shown to the user.
     */
    override fun showServerErrorResponse(message: String) {
    }

    override fun showServerSuccessResponse(message: String) {
    }

    /**
     * Nothing in this class shows the map again once it is hidden.
     */
    override fun hideMap() {
        map_layout!!.visibility = View.GONE
        no_bus_view!!.visibility = View.VISIBLE

    }


    override fun updateView(coordinate: Coordinates) {
        // A fix that comes before the map is ready is skipped; the next poll places the bus.
        if (!::mMap.isInitialized) return
        val latLng = LatLng(coordinate.latitude.toDouble(), coordinate.longitude.toDouble())

        if (driverMarker != null) {
            // Course is in degrees and sets the marker's clockwise rotation.
            driverMarker!!.rotation = coordinate.course.toFloat()
            animateCar(latLng)

            // The camera jumps only when the bus leaves the visible area, so a user who panned or
            // zoomed keeps their view.
            if (!mMap.projection.visibleRegion.latLngBounds.contains(latLng)) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            }
        } else {

            storeBusDetails(coordinate)
            // Zoom 17 is close street level, and this animation happens only once, on the first
            // fix.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
            val icon = BitmapFactory.decodeResource(resources, R.drawable.bus_old)
            // Scaled to width by height without filtering.
            val resized = Bitmap.createScaledBitmap(icon, width, height, false)
            val markerIcon = BitmapDescriptorFactory.fromBitmap(resized)

            driverMarker = mMap.addMarker(
                MarkerOptions().position(latLng).icon(markerIcon)
            )
            driverMarker!!.rotation = coordinate.course.toFloat()

        }

    }

    /*
        Linear interpolation is a simple method of getting data points between  the two known values on a scatter plot.
        It simply draws a straight line between the two points and estimates the
        outcome by measuring a point along that line.
        */
    private fun animateCar(destination: LatLng) {

        // The slide starts from wherever the marker is now, which may be partway through the
        // previous slide.
        val startPosition = driverMarker!!.position
        val endPosition = LatLng(destination.latitude, destination.longitude)

        val latLngInterpolator: LatLngInterpolator = LatLngInterpolator.LinearFixed()

        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)

        // Matches the 5000 ms poll period, so the marker reaches each point at about the time the
        // next fix arrives.
        valueAnimator.duration = 5000 // duration 5 second
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { animation ->
            try {
                val fraction = animation.animatedFraction
                val newPosition = latLngInterpolator.interpolate(fraction, startPosition, endPosition)
                driverMarker!!.position = newPosition
            } catch (ex: Exception) {
            }


        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {})
        valueAnimator.start()
    }

    private interface LatLngInterpolator {
        fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng

        class LinearFixed : LatLngInterpolator {
            override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
                // Latitude moves in a straight line: at fraction 0.25 from 10 to 20 it is 12.5.
                val lat = (b.latitude - a.latitude) * fraction + a.latitude
                var lngDelta = b.longitude - a.longitude
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // For example, with a at longitude 179 and b at -179, lngDelta is -358; 360 is
                    // added to give 2, so at fraction 0.5 the longitude is 180 rather than 0.
                    lngDelta -= Math.signum(lngDelta) * 360
                }
                // The sum can fall outside -180 to 180, and the LatLng constructor wraps it back
                // into range.
                val lng = lngDelta * fraction + a.longitude
                return LatLng(lat, lng)
            }
        }
    }

    private
    fun storeBusDetails(coordinate: Coordinates) {

        bus = coordinate.busname
        status = coordinate.status
        speed = coordinate.speed
        route = coordinate.route
        driver = coordinate.driver_name
        driverMob = coordinate.driver_phone
        assistent = coordinate.assistant_name
        assistentMob = coordinate.assistant_phone

        busDetailsStored = true

    }


    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy so that no new polls are scheduled; a
        // cancelled Timer cannot be restarted.
        timer.cancel()
        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Rotation gestures are turned off so the map stays north-up and the marker's course
        // rotation reads as the bus heading.
        mMap.uiSettings.isZoomControlsEnabled = true
        mMap.uiSettings.isRotateGesturesEnabled = false
    }
}
