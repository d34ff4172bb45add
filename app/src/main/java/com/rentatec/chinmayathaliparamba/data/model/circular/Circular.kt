package com.rentatec.chinmayathaliparamba.data.model.circular

/**
 * One circular; file is the attachment URL, or "" when there is none.
 */
class Circular(
    val heading: String,
    val description: String,
    val date: String,
    val file: String
)
