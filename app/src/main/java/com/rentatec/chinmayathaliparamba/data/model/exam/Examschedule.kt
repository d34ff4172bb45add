package com.rentatec.chinmayathaliparamba.data.model.exam

/**
 * One exam schedule (status "Active" or otherwise) with the exams it holds.
 */
class Examschedule(
    val name: String,
    val status: String,
    val exams: ArrayList<Exams>
)
