/*
 * Holds one notice's heading, body text and creation time, all as strings.
 */
package com.rentatec.chinmayathaliparamba.data.model.notice

data class Notice (
    val heading : String,
    val content : String,
    val created_time : String

)
