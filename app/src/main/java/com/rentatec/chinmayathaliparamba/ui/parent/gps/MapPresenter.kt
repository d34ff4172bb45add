/*
 * Fetches the student's current bus position and routes the result to the map view. getCoordinates
 * POSTs the student id, with a bearer token from SharedPrefManager, to the GPS position endpoint
 * and parses the reply into GpsResponse. If login is true, the map is hidden when data prints as
 * [], and otherwise data goes to updateView. If login is false, the view gets no callback.
 * Failures reach onError, which checks the raw body for the same empty data before falling back to
 * a generic message.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.gps

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.google.gson.JsonParser
import com.rentatec.chinmayathaliparamba.data.model.gps.GpsResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import org.koin.core.KoinComponent
import org.koin.core.inject

class MapPresenter(override val view: MapContract.View) : KoinComponent, MapContract.Presenter {
    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getCoordinates() {
        AndroidNetworking.post(ApiEndPoint.GPS_POSITION)
            .setTag("gps")
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(GpsResponse::class.java, object : ParsedRequestListener<GpsResponse> {
                override fun onResponse(response: GpsResponse?) {
                    if (response!!.login) {
                        println("=============================== ${response.data}")
                        if (response.data.toString() == "[]")
                            view.hideMap()
                        else
                            view.updateView(response.data)
                    }
                }

                // A reply whose data is [] (no bus for this student) cannot be read into
                // Coordinates and arrives here, so the map is hidden for it; every other network
                // or parse error shows the same generic message.
                override fun onError(anError: ANError) {
                    // runCatching yields null when the error body is missing, is not a JSON object
                    // or has no data field, so any of these cases shows the generic message.
                    if (runCatching { JsonParser.parseString(anError.errorBody).asJsonObject["data"].toString() }.getOrNull() == "[]")
                        view.hideMap()
                    else
                        view.showServerErrorResponse("Something Went Wrong!!!")
                }
            })
    }

}
