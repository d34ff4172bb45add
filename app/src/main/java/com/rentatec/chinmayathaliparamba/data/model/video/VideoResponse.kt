package com.rentatec.chinmayathaliparamba.data.model.video

/**
 * Reply of the videos endpoint; vlink is the live class link.
 */
class VideoResponse(
    val login: Boolean,
    val error: String,
    val videos: ArrayList<Video>,
    val vlink: String
)
