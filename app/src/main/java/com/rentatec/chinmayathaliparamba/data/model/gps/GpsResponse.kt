package com.rentatec.chinmayathaliparamba.data.model.gps

/**
 * Reply of the GPS device position endpoint: a single position object.
 */
class GpsResponse(
    val login: Boolean,
    val data: Coordinates
)
