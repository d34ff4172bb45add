package com.rentatec.chinmayathaliparamba.data.model.message

/**
 * One received message; is_read is "0" while unread.
 */
class Inbox(
    val subject: String,
    val from: String,
    val date: String,
    val content: String,
    val is_read: String
)
