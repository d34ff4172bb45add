/*
 * Wraps a list of notices with login and success flags and an error string.
 */
package com.rentatec.chinmayathaliparamba.data.model.notice

data class NoticeResponse (
    val login : Boolean,
    val success : Boolean,
    val error : String,
    val notices : ArrayList<Notice>
)
