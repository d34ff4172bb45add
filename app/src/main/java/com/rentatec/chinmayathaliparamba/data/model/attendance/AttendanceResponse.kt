package com.rentatec.chinmayathaliparamba.data.model.attendance

/**
 * Reply of the attendance endpoint for one month.
 */
class AttendanceResponse(
    val login: Boolean,
    val data: ArrayList<Attendance>
)
