/*
 * Holds one process-wide Volley RequestQueue behind a lazily created, double-checked singleton, so
 * every caller adds requests to the same queue.
 */
package com.rentatec.chinmayathaliparamba.helper

import android.content.Context

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** The app's one Volley request queue, built on the application context at first use. */
class VollyController private constructor(context: Context) {

    /**
     * The application context keeps the queue from holding on to the first caller's activity.
     */
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }

    companion object {
        @Volatile
        private var instance: VollyController? = null

        fun getInstance(context: Context): VollyController =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from building a second instance; @Volatile makes the write visible to other
                // threads.
                instance ?: VollyController(context).also { instance = it }
            }
    }
}
