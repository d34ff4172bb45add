package com.rentatec.chinmayathaliparamba.helper

import android.widget.TextView

/**
 * Implemented by screens whose list rows download or open one file each; the screen fixes the
 * folder, the row passes the file's URL or its stored name.
 */
interface DownOpenHelper {
    /**
     * Downloads [url]; [downBtn] is the row's button, left disabled in its progress state until the
     * download completes.
     */
    fun downloadFile(url: String, downBtn: TextView)

    /**
     * Opens the stored file; [title] is the sanitised file name, not a display title.
     */
    fun openFile(title: String)
}
