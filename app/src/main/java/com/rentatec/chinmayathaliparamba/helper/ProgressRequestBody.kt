package com.rentatec.chinmayathaliparamba.helper

import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

/**
 * A file request body that reports, on the main thread, the percentage written (0..100), a failed
 * write and the finished write to [context] when it is an [UploadCallbacks] (an activity or a
 * dialog); anything else gets no reports.
 */
class ProgressRequestBody(
    private val file: File,
    private val extension: String,
    context: Any?
) : RequestBody() {

    private val listener: UploadCallbacks? = context as? UploadCallbacks
    private val handler = Handler(Looper.getMainLooper())

    /** The MIME type of the file's [extension]. */
    override fun contentType(): MediaType? {
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))
        return MediaType.parse(mime ?: "application/octet-stream")
    }

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        try {
            write(sink)
        } catch (e: IOException) {
            listener?.let { handler.post { it.onError() } }
            throw e
        }
        listener?.let { handler.post { it.onFinish() } }
    }

    private fun write(sink: BufferedSink) {
        val total = file.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var written = 0L
        var reported = 0
        report(0)
        FileInputStream(file).use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                written += read
                val percentage = (100 * written / total).toInt()
                if (percentage != reported) {
                    report(percentage)
                    reported = percentage
                }
            }
        }
        if (reported != 100) report(100)
    }

    private fun report(percentage: Int) {
        val callbacks = listener ?: return
        handler.post { callbacks.onProgressUpdate(percentage) }
    }

    interface UploadCallbacks {
        fun onProgressUpdate(percentage: Int)
        fun onError()
        fun onFinish()
    }
}
