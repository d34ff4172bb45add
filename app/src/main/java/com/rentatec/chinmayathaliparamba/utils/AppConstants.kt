package com.rentatec.chinmayathaliparamba.utils

/** App-wide constants: page animation length, activity request codes and the YouTube key slot. */
object AppConstants {

    /** Length in milliseconds of the fragments' MoveAnimation. */
    const val DURATION: Long = 500L

    /** Request code of the academic fee payment activity (PayuBizActivity). */
    const val ACTIVITY_FEE: Int = 101

    /** Request code of the transport fee payment activity (TransPayuActivity). */
    const val ACTIVITY_TRANSPORT: Int = 102

    /**
     * Placeholder, left empty: the real YouTube Data API key is a secret and is not part of the
     * source. Put the key here in a private build.
     */
    const val YOUTUBE_API_KEY: String = ""
}
