/*
 * Carries login and success flags, an error string and a list of Subject entries.
 */
package com.rentatec.chinmayathaliparamba.data.model.subject

class SubjectResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val subjects: ArrayList<Subject>
)
