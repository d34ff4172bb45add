/*
 * Bundles login and success flags, an error string and a Teacher list; as a plain class it gets no
 * generated equals or toString.
 */
package com.rentatec.chinmayathaliparamba.data.model.rating

class TeacherResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val teachers: ArrayList<Teacher>
)
