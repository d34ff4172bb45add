package com.rentatec.chinmayathaliparamba.data.model.timetable

/**
 * Reply of the timetable endpoint: one inner list per day.
 */
class TimeTableResponse(
    val login: Boolean,
    val error: String,
    val timetable: ArrayList<ArrayList<TimeTable>>
)
