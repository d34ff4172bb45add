/*
 * Holds one class test result; the mark and date stay plain strings.
 */
package com.rentatec.chinmayathaliparamba.data.model.classtest.mark

class ClassTestMark(
    val name: String,
    val subject: String,
    val mark: String,
    val date: String
)
