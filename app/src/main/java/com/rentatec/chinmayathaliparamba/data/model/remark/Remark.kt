package com.rentatec.chinmayathaliparamba.data.model.remark

/**
 * One teacher's remark on the student.
 */
class Remark(
    val teacher: String,
    val remark: String
)
