package com.rentatec.chinmayathaliparamba.data.model.message

/**
 * One sent message.
 */
class Sent(
    val subject: String,
    val to: String,
    val date: String,
    val content: String
)
