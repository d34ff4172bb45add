package com.rentatec.chinmayathaliparamba.data.model.video

/**
 * One class video (url is a YouTube link with "v="); a data class because the filter list
 * removes its "All" placeholder by equality.
 */
data class Video(
    val id: String,
    val url: String,
    val subject: String,
    val title: String,
    val descrip: String,
    val batch: String,
    val create_time: String
)
