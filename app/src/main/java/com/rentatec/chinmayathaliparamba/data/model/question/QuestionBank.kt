package com.rentatec.chinmayathaliparamba.data.model.question

/**
 * One question bank entry; a data class because the filter list removes its "All" placeholder by
 * equality. The placeholder is built with subject, title, image and url only.
 */
data class QuestionBank(
    val subject: String,
    val title: String,
    val image: String,
    val url: String,
    val details: String = "",
    val file: String = ""
)
