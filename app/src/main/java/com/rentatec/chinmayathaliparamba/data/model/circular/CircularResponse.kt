package com.rentatec.chinmayathaliparamba.data.model.circular

/**
 * Reply of the circulars endpoint.
 */
class CircularResponse(
    val login: Boolean,
    val error: String,
    val circulars: ArrayList<Circular>
)
