/*
 * Holds the dashboard reply: session flags, roll number, quote, an optional month range, an update
 * version number, timetable rows and students.
 */
package com.rentatec.chinmayathaliparamba.data.model.dashboard

import com.rentatec.chinmayathaliparamba.data.model.login.Student
import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTable

/**
 * As a data class, its equals, hashCode, copy and toString cover all fourteen fields; formonth and
 * tillmonth are the only nullable ones.
 */
data class DashboardResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val update: Boolean,
    val roll_no: String,
    val quote: String,
    val logout_status: Boolean,
    val quote_date: String,
    val url: String,
    val formonth: String?,
    val tillmonth: String?,
    val chinmaya_taliparamba_update_version: Int,
    val timetable: ArrayList<ArrayList<TimeTable>>,
    val students: ArrayList<Student>
)
