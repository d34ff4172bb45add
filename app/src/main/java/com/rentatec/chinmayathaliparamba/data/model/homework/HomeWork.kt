package com.rentatec.chinmayathaliparamba.data.model.homework

/**
 * One homework; a data class because the filter list removes its "All" placeholder by equality.
 */
data class HomeWork(
    val id: String,
    val subject: String,
    val name: String,
    val issued_by: String,
    val issued_on: String,
    val date: String,
    val details: String,
    val feedback: String,
    val evaluatedhomework: String,
    val file: String,
    val type: String,
    val uploaded_file: String,
    val status: String
)
