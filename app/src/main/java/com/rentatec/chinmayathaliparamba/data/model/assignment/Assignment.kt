package com.rentatec.chinmayathaliparamba.data.model.assignment

/**
 * One assignment; a data class because the filter list removes its "All" placeholder by equality.
 */
data class Assignment(
    val id: String,
    val subject: String,
    val title: String,
    val issued_on: String,
    val last_date: String,
    val status: String,
    val file: String,
    val type: String,
    val uploaded_file: String
)
