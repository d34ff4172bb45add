package com.rentatec.chinmayathaliparamba.helper

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Vibrator
import android.provider.Settings

import androidx.core.content.ContextCompat

/**
 * Small checks the screens make before they act: network, storage permission, stored files; plus
 * the vibration and the permission dialog that go with a failed check.
 */
class ValidCheckHelper(private val context: Context) {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    @Suppress("DEPRECATION")
    fun vibrate(context: Context, millis: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(millis)
    }

    /**
     * True when the storage permission MainActivity asks for first (WRITE_EXTERNAL_STORAGE) is
     * granted.
     */
    fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Whether [fileName] is stored in [path], the same file DownloadManagerHelper downloads to and
     * opens.
     */
    fun checkFileExistence(fileName: String, path: String): Boolean {
        return storedFile(path, fileName).exists()
    }

    /**
     * Explains why storage permission is needed and leads to this app's settings page. The context
     * must be an activity.
     */
    fun showPermissionDialog() {
        AlertDialog.Builder(context)
            .setTitle("Storage Permission Needed")
            .setMessage("This app needs the Storage permission to work properly, Please enable permission from settings")
            .setPositiveButton("Settings") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + context.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                context.startActivity(intent)
            }
            .create()
            .show()
    }
}
