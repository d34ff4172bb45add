package com.rentatec.chinmayathaliparamba.data.model.gps

/**
 * One bus position fix (latitude, longitude and course as number strings) and the bus's details.
 */
class Coordinates(
    val latitude: String,
    val longitude: String,
    val course: String,
    val busname: String,
    val status: String,
    val speed: String,
    val route: String,
    val driver_name: String,
    val driver_phone: String,
    val assistant_name: String,
    val assistant_phone: String
)
