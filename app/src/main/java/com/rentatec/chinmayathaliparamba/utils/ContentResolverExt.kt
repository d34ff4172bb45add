package com.rentatec.chinmayathaliparamba.utils

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

/** The display name of a picked document, or the Uri's last path segment when it has none. */
fun ContentResolver.getFileName(uri: Uri): String? {
    query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val name = cursor.getString(0)
            if (name != null) return name
        }
    }
    return uri.lastPathSegment
}
