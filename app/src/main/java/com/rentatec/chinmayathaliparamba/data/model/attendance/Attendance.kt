package com.rentatec.chinmayathaliparamba.data.model.attendance

/**
 * One day's mark: date as "yyyy-MM-dd" and attendance as "P", "A" or "L".
 */
class Attendance(
    val date: String,
    val attendance: String
)
