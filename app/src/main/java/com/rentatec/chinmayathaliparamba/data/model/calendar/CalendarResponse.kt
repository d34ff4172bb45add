package com.rentatec.chinmayathaliparamba.data.model.calendar

/**
 * Reply of the calendar events endpoint.
 */
class CalendarResponse(
    val login: Boolean,
    val error: String,
    val data: ArrayList<Calendar>
)
