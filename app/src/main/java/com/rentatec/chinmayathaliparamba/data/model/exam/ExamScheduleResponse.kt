package com.rentatec.chinmayathaliparamba.data.model.exam

/**
 * Reply of the exam schedule endpoint.
 */
class ExamScheduleResponse(
    val login: Boolean,
    val error: String,
    val examschedule: ArrayList<Examschedule>
)
