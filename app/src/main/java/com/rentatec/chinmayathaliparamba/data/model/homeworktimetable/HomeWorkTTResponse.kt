package com.rentatec.chinmayathaliparamba.data.model.homeworktimetable

/**
 * Reply of the homework timetable endpoint: one inner list per day.
 */
class HomeWorkTTResponse(
    val login: Boolean,
    val error: String,
    val homeworks: ArrayList<ArrayList<HomeWorkTT>>
)
