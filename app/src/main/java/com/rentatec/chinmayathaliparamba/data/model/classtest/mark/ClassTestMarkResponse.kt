/*
 * Carries login and success flags, an error text and the class test marks.
 */
package com.rentatec.chinmayathaliparamba.data.model.classtest.mark

class ClassTestMarkResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val exams: ArrayList<ClassTestMark>
)
