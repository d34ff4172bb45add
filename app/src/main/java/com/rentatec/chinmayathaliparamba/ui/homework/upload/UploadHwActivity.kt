/*
 * Lets a student pick one document with the system picker, copies it into the app cache and posts
 * it with the homework id and stored login values as a multipart request. setUp reads the "id"
 * extra and calls checkPermission, which either shows a settings dialog or opens the picker.
 * onActivityResult copies the chosen content into the shared `file` field, and the upload button
 * sends that file through upload. The upload goes straight through ApiClient rather than the
 * injected presenter. Its Retrofit callback and onProgressUpdate drive the progress views and the
 * closing toast.
 */
package com.rentatec.chinmayathaliparamba.ui.homework.upload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.retro.ApiClient
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.helper.ProgressRequestBody
import com.rentatec.chinmayathaliparamba.helper.ValidCheckHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterActivity
import com.rentatec.chinmayathaliparamba.utils.getFileName
import com.rentatec.chinmayathaliparamba.utils.showErrorToast

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadHwActivity : BasePresenterActivity<UploadHwContract.Presenter>(), UploadHwContract.View,
    ProgressRequestBody.UploadCallbacks {
    /**
     * Koin passes this activity as the parameter, so the presenter's view is this screen.
     */
    override val presenter: UploadHwContract.Presenter by inject {parametersOf(this)}
    private val preferenceInstance: SharedPrefManager by inject()

    /**
     * Set once in setUp and sent as the homework id field; it is an empty string when the intent
     * carries no "id" key.
     */
    lateinit var id: String
    /**
     * Null until a picked document has been copied into the cache, and reset to null when a copy
     * fails; the upload button reads it.
     */
    var file: File?= null

    private fun getPreference(): SharedPrefManager {
        return preferenceInstance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_hw)
        setUp()
    }

    override fun setUp() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // extras!! throws if the activity was started with no extras at all.
        id = intent.extras!!.getString("id") ?: ""


        // Runs on start so the picker opens at once when permission is already granted.
        checkPermission()

        findViewById<TextView>(R.id.pick_doc_hw)!!.setOnClickListener {
            checkPermission()
        }

        findViewById<TextView>(R.id.upload_doc_hw)?.setOnClickListener {
            try {
                // With no pick yet, file!! throws and the catch below shows the same toast as a
                // missing file.
                if (file!!.exists()){
                    findViewById<LinearLayout>(R.id.progress_view_hw)?.visibility = View.VISIBLE
                    upload(id, file!!)
                } else {
                    Toast.makeText(this, "Select One Document", Toast.LENGTH_SHORT).show()
                }
            } catch (ex : java.lang.Exception) {
                Toast.makeText(this, "Select One Document", Toast.LENGTH_SHORT).show()
            }

        }
    }

    fun upload(id: String, selectedFile: File) {
        try {
            // Each text value is sent as its own form part, with the two values after it read from
            // SharedPrefManager.
            val hw_id: RequestBody = RequestBody.create(MultipartBody.FORM, id)
            val student_id: RequestBody = RequestBody.create(MultipartBody.FORM, getPreference().studentId)
            val username: RequestBody = RequestBody.create(MultipartBody.FORM, getPreference().userName)
            val password: RequestBody = RequestBody.create(MultipartBody.FORM, getPreference().password)

            // file part that reports upload progress
            val requestFile: RequestBody = ProgressRequestBody(selectedFile,  selectedFile.extension, this)
            // The file goes under the form field "HomeworkData[upload_file]", using the local
            // cache file's name.
            val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("HomeworkData[upload_file]",
                selectedFile.name, requestFile)

            // enqueue is asynchronous, so upload returns at once and results arrive in the
            // callbacks below.
            val call: Call<SuccessResponse> = ApiClient.getInstance().uploadHwApiCall(hw_id, student_id, username, password, filePart)

                call.enqueue(object : Callback<SuccessResponse> {
                    override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                        showServerErrorResponse("Server Error")
                    }

                    override fun onResponse(call: Call<SuccessResponse>, response: Response<SuccessResponse>) {
                        try {

                            // A null body, such as from an error status, makes body()!! throw; the
                            // catch then shows an error and closes the screen. When login is
                            // false, no message is shown.
                            if (response.body()!!.login){

                                if (response.body()!!.success) {
                                    showServerSuccessResponse(
                                        response.body()!!.message)
                                } else {
                                    showServerErrorResponse(
                                        response.body()!!.message
                                    )
                                }


                            }
                            // Runs after either login branch and hides the spinner shown at 100
                            // percent.
                            hidePrograss()

                        }catch (ex: Exception) {
                            showServerErrorResponse("Server Error Please Try Again!!!")
                            // Closes the screen after any exception while reading the response.
                            finish()
                        }
                    }

                })

        } catch (ex: Exception) {

        }
    }

    override fun onProgressUpdate(percentage: Int) {
        try {
            // Once every byte is sent, the indeterminate spinner is shown while the server
            // replies, until onResponse hides it.
            if (percentage == 100) {
                showPrograss()
            }

            findViewById<ProgressBar>(R.id.upload_progressbar_hw)?.progress = percentage
            // For example, 42 is shown as "42 %".
            findViewById<TextView>(R.id.progress_text_hw)?.text = "$percentage %"
        } catch (ex: Exception) {

        }
    }

    /**
     * Required by UploadCallbacks; does nothing here.
     */
    override fun onError() {

    }

    /**
     * Required by UploadCallbacks; does nothing here.
     */
    override fun onFinish() {

    }

    override fun showPrograss() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun showServerErrorResponse(message: String) {
        // Uses the same toast helper as the success path, on the upload button view.
        findViewById<TextView>(R.id.upload_doc_hw)?.showErrorToast(message)
    }

    override fun showServerSuccessResponse(message: String) {
        // Success shows the server message and then closes this screen.
        findViewById<TextView>(R.id.upload_doc_hw)?.showErrorToast(message)
        finish()
    }

    private fun checkPermission() {
            // Below API 23 storage permission is granted at install, so the picker opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!ValidCheckHelper(this).checkPermission()) {
                    Toast.makeText(
                        this,
                        "Go to Settings and Grant the permission to use this feature.", Toast.LENGTH_SHORT
                    ).show()

                    // In this branch the picker is not opened; after granting in settings, the
                    // user must tap the pick button again.
                    AlertDialog.Builder(this)
                        .setTitle("Storage Permission Needed")
                        .setMessage("This app needs the Storage permission to work properly, Please enable permission from settings")
                        .setPositiveButton(
                            "Settings"
                        ) { _, _ ->
                            val intent = Intent()
                            intent.action =
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.addCategory(Intent.CATEGORY_DEFAULT)
                            // The "package:" URI makes the settings screen open this app's own
                            // details page.
                            intent.data = Uri.parse("package:$packageName")
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            startActivity(intent)
                        }.create().show()
                } else {
                    onPickDoc()
                }
            } else {
                onPickDoc()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // requestCode is not compared, so any OK result that carries an Intent is handled here.
        if (resultCode == Activity.RESULT_OK && data is Intent) {
            try {
                val returnUri = data.data
                if (returnUri is Uri) {
                    findViewById<TextView>(R.id.file_upload_hw)?.text = "File : ${contentResolver?.getFileName(returnUri)}"

                    // If the resolver returns no descriptor, the method returns early and `file`
                    // keeps its earlier value.
                    val inputPFD: ParcelFileDescriptor =
                        contentResolver?.openFileDescriptor(returnUri, "r", null) ?: return
                    // copy the picked document into the cache dir so it can be uploaded
                    file = cacheFileFor(contentResolver?.getFileName(returnUri))
                    val fileInputStream = FileInputStream(inputPFD.fileDescriptor)
                    val fileOutputStream = FileOutputStream(file)
                    // use closes both streams even if copyTo throws. A name already in the cache
                    // is overwritten.
                    fileInputStream.use { fileOutputStream.use { fileInputStream.copyTo(fileOutputStream) } }
                }
            } catch (ex: Exception) {
                // A copy that failed leaves no file to upload.
                file = null
                // The exception message is appended so the user sees why the copy failed.
                findViewById<TextView>(R.id.upload_doc_hw)?.showErrorToast(
                    "Something Went Wrong With The File \n (${ex.message})")
            }

        }

        // The superclass is still called after the result has been handled.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Keeps the copy inside cacheDir. File(displayName).name drops any directory part, so
     * "a/b/report.pdf" becomes "report.pdf". A name such as ".." resolves outside the cache, so
     * the canonical parent check throws IOException. A null name makes the File constructor throw
     * NullPointerException. onActivityResult catches both.
     */
    private fun cacheFileFor(displayName: String?): File {
        val base = cacheDir.canonicalFile
        val target = File(base, File(displayName).name)
        if (target.canonicalFile.parentFile != base) {
            throw IOException("Invalid file name")
        }
        return target
    }

    private fun onPickDoc() {
        // OPENABLE limits results to URIs that can be opened as streams, and multiple selection is
        // off so only one URI comes back.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        intent.type = "*/*"
        // Request code 111 is not checked in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select a file"), 111)
    }
}
