/*
 * Carries login and success flags, an error text and the complaint list.
 */
package com.rentatec.chinmayathaliparamba.data.model.complaints_new

class ComplaintsResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val complaints: ArrayList<Complaints>
)
