package com.rentatec.chinmayathaliparamba.helper

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.webkit.MimeTypeMap
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.razir.progressbutton.showDrawable
import com.rentatec.chinmayathaliparamba.R

import java.io.File
import java.util.Locale

/**
 * Downloads a row's file with the system DownloadManager into the public Download folder, under
 * [path] and the file's sanitised name, and opens stored files with an outside viewer.
 */
class DownloadManagerHelper(private val context: Context) {

    /**
     * The stored name is the URL's last segment with everything but ASCII letters, digits and dots
     * removed, the same name the row adapters test with ValidCheckHelper.checkFileExistence. When
     * the download completes, [downBtn] shows the "open" label and is enabled again, unless a row
     * bound to it since then tagged it with another file.
     */
    fun startDownloading(path: String, url: String, downBtn: TextView) {
        val name = url.substringAfterLast("/").replace(Regex("[^A-Za-z0-9.]"), "")
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(name)
            .setDestinationInExternalPublicDir(STORAGE_DIR_TYPE, File(path, name).path)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = manager.enqueue(request)
        downBtn.tag = url

        val appContext = context.applicationContext
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
                appContext.unregisterReceiver(this)
                if (downBtn.tag != url) return
                val done = ContextCompat.getDrawable(downBtn.context, R.drawable.animated_check)!!
                val doneSize = downBtn.context.resources.getDimensionPixelSize(R.dimen.doneSize)
                done.setBounds(0, 0, doneSize, doneSize)
                downBtn.isEnabled = true
                downBtn.showDrawable(done) {
                    buttonTextRes = R.string.open
                }
            }
        }
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // The completion broadcast comes from the download provider, another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            appContext.registerReceiver(receiver, filter)
        }
    }

    /**
     * Opens the stored file [title] in [path] with ACTION_VIEW. The file:// Uri is allowed by
     * relaxing the VM policy's file-Uri check.
     */
    fun openFile(title: String, path: String) {
        val file = storedFile(path, title)
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase(Locale.ROOT))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.fromFile(file), type ?: "*/*")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/** Public storage folder that holds every downloaded file. */
internal val STORAGE_DIR_TYPE: String = Environment.DIRECTORY_DOWNLOADS

/**
 * The file [name] in the folder [path] under the public Download folder. Joining with File lets a
 * path with or without a trailing slash name the same file.
 */
@Suppress("DEPRECATION")
internal fun storedFile(path: String, name: String): File =
    File(Environment.getExternalStoragePublicDirectory(STORAGE_DIR_TYPE), File(path, name).path)
