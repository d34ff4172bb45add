/*
 * Groups a subject name, a teacher string and a link string as read-only properties.
 */
package com.rentatec.chinmayathaliparamba.data.model.subject

class Subject(
    val subject: String,
    val teacher: String,
    val link: String
)
