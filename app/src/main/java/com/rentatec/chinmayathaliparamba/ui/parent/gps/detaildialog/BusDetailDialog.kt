/*
 * Shows one bus's details in a dialog and lets the user dial the driver or the driver's assistant.
 * newInstance packs eight strings into the fragment arguments under the ARG_ keys. onCreate copies
 * those arguments back into fields. onViewCreated then calls setUp, which writes the fields into
 * the layout's text views and wires the two call buttons. The arguments must therefore be set
 * before the fragment is created, as newInstance does, and the presenter is resolved through Koin
 * with this dialog as its parameter.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.gps.detaildialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import com.rentatec.chinmayathaliparamba.utils.showToast
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

// Argument keys for the fragment initialization parameters
private const val ARG_BUS = "bus_old"
/**
 * newInstance writes the arguments and onCreate reads them using these same constants, so both
 * sides stay in step when a key changes.
 */
private const val ARG_STATUS = "status"
private const val ARG_SPEED = "speed"
private const val ARG_ROUTE = "route"
private const val ARG_DRIVER = "driver"
private const val ARG_DRIVER_MOB = "drivermob"
private const val ARG_ASSISTANT = "asistence"
private const val ARG_ASSISTANT_MOB = "asistencemob"

/**
 * A simple [Fragment] subclass.
 * Use the [BusDetailDialog.newInstance] factory method to
 * create an instance of this fragment.
 */
class BusDetailDialog :
    BaseDialogFragment<BusDetailContract.Presenter>(), BusDetailContract.View {

    /**
     * Each field is null until onCreate reads the arguments, and it stays null afterwards if its
     * key is absent.
     */
    private var bus: String? = null
    private var status: String? = null
    private var speed: String? = null
    private var route: String? = null
    private var driver: String? = null
    private var driverMob: String? = null
    private var assistent: String? = null
    private var assistentMob: String? = null
    /**
     * Koin resolves this lazily on first access and passes this dialog as the parameter for the
     * presenter's view.
     */
    override val presenter: BusDetailContract.Presenter by inject { parametersOf(this) }

    override fun closePage() {
        // The super qualifier selects the closePage inherited through the View contract.
        super<BusDetailContract.View>.closePage()

    }

    override fun onResume() {
        super.onResume()

        // Stretches the dialog window to full screen width while keeping its height fitted to the
        // content, and reapplies this on every resume.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are absent only when the dialog was built without them, and then every field
        // stays null.
        arguments?.let {
            bus = it.getString(ARG_BUS)
            status = it.getString(ARG_STATUS)
            speed = it.getString(ARG_SPEED)
            route = it.getString(ARG_ROUTE)
            driver = it.getString(ARG_DRIVER)
            driverMob = it.getString(ARG_DRIVER_MOB)
            assistent = it.getString(ARG_ASSISTANT)
            assistentMob = it.getString(ARG_ASSISTANT_MOB)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_detail_bus, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp reads the fragment's view, so it has to run here, after onCreateView has returned
        // the inflated layout.
        setUp()
    }

    override fun setUp() {
        // setUp must only run while the view exists, because each view!! throws otherwise.
        view!!.findViewById<TextView>(R.id.tv_bus).text = "Bus : " + bus
        view!!.findViewById<TextView>(R.id.tv_status).text = status
        // The speed gets a unit suffix, so "40" shows as "40 km/h".
        view!!.findViewById<TextView>(R.id.tv_speed).text = speed + " km/h"
        view!!.findViewById<TextView>(R.id.tv_route).text = route
        view!!.findViewById<TextView>(R.id.tv_driver).text = driver
        view!!.findViewById<TextView>(R.id.tv_driver_assistant).text = assistent

        view!!.findViewById<TextView>(R.id.call_driver).setOnClickListener {
            try {
                // Only an exactly empty number shows the toast. Any other value goes to the dialer
                // as a tel: URI, which opens the dial pad with the number filled in but does not
                // place the call. Any exception is caught and dropped, so the tap then does
                // nothing.
                if (driverMob.equals(""))
                    showToast(view?.findViewById(R.id.tv_bus)!!, "Sorry, Contact Number Not Available")
                else {

                    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", driverMob, null))
                    context!!.startActivity(intent)
                }
            } catch (e: Exception) {
            }
        }

        view!!.findViewById<TextView>(R.id.call_driver_assistant).setOnClickListener {
            try {
                // This follows the same rule as the driver button, using the assistant's number.
                if (assistentMob.equals(""))
                    showToast(view?.findViewById(R.id.tv_bus)!!, "Sorry, Contact Number Not Available")
                else {

                    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", assistentMob, null))
                    context!!.startActivity(intent)
                }
            } catch (e: Exception) {
            }
        }

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment BusDetailDialog.
         */
        @JvmStatic
        fun newInstance(
            bus: String,
            status: String,
            speed: String,
            route: String,
            driver: String,
            driverMob: String,
            assistent: String,
            assistantMob: String
        ) =
                BusDetailDialog().apply {
                    // Values stored as fragment arguments are kept when the system recreates the
                    // fragment, whereas values set directly on the fields are not.
                    arguments = Bundle().apply {
                        putString(ARG_BUS, bus)
                        putString(ARG_STATUS, status)
                        putString(ARG_SPEED, speed)
                        putString(ARG_ROUTE, route)
                        putString(ARG_DRIVER, driver)
                        putString(ARG_DRIVER_MOB, driverMob)
                        putString(ARG_ASSISTANT, assistent)
                        putString(ARG_ASSISTANT_MOB, assistantMob)
                    }
                }
    }
}
