/*
 * Holds one subject's unit total and grade, per-term marks, and final mark and grade, all kept as
 * strings.
 */
package com.rentatec.chinmayathaliparamba.data.model.result

data class Result(
    val subject: String,
    val unit_total: String,
    val unit_grade: String,
    val term_result: ArrayList<TermResult>,
    val final_mark: String,
    val final_grade: String
)
