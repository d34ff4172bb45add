package com.rentatec.chinmayathaliparamba.data.model.calendar

/**
 * One calendar event: date as "dd-MM-yyyy" and the event's subject.
 */
class Calendar(
    val date: String,
    val subject: String
)
