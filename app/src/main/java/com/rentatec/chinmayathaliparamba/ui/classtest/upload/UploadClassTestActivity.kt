/*
 * Lets a user pick one document, copies it into the app cache and uploads it as a multipart form
 * together with a test id and the stored student id. The pick button goes through checkPermission
 * to onPickDoc and the system picker. onActivityResult then copies the chosen document into
 * cacheDir and stores it in `file`. The upload button checks that file's existence and size before
 * upload enqueues a Retrofit call. ProgressRequestBody reports bytes sent through
 * onProgressUpdate, and a successful server reply shows its message and closes the screen. The
 * injected presenter holds this view, but the upload request goes straight through ApiClient.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.upload

import android.app.Activity
import android.content.DialogInterface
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
import java.io.InputStream
import java.io.OutputStream

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadClassTestActivity : BasePresenterActivity<UploadClassTestContract.Presenter>(),
    UploadClassTestContract.View, ProgressRequestBody.UploadCallbacks {
    /**
     * Koin builds the presenter with this activity passed in as its view.
     */
    override val presenter: UploadClassTestContract.Presenter by inject {
        parametersOf(this@UploadClassTestActivity)
    }
    private val preference : SharedPrefManager by inject()
    /**
     * Set by onActivityResult, and reset to null when the copy fails; the upload button reads it.
     */
    var file: File? = null
    /**
     * Comes from the "id" intent extra, or is an empty string when that extra is absent.
     */
    lateinit var id :String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_class_test)
        setUp()
    }

    override fun setUp() {
        // Keeps the display awake while this screen is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        id = intent.extras?.getString("id") ?: ""

        findViewById<TextView>(R.id.pick_doc_test)?.setOnClickListener {
            checkPermission()
        }

        findViewById<TextView>(R.id.upload_doc_test)?.setOnClickListener {

            try {
                // With no file picked, fileExists is null and the `!!` throws; the catch below
                // turns that into the same "Select One Document" toast.
                val fileExists = file?.exists()
                if (fileExists!!) {
                    // Integer division rounds down, so 6,291,455 bytes gives 5 and is accepted,
                    // while 6,291,456 bytes gives 6 and is rejected.
                    if (file!!.length() / 1024 / 1024 <= 5) {
                        findViewById<LinearLayout>(R.id.progress_view_test)?.visibility = View.VISIBLE
                        upload(id, file!!)
                    } else {
                        Toast.makeText(this, "File Size Limit Is 5MB", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Select One Document", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception){
                Toast.makeText(this, "Select One Document", Toast.LENGTH_SHORT).show()
            }

        }

    }

    fun upload(id :String,selectedFile: File) {
        try {
            // The test id and student id go as plain form fields beside the file part.
            val testId = RequestBody.create(MultipartBody.FORM, id)
            val usrId = RequestBody.create(MultipartBody.FORM, preference.getStudentId())
            // Passing this activity as the callbacks lets the body report upload percentages to
            // onProgressUpdate.
            val fileBody = ProgressRequestBody(selectedFile, selectedFile.extension, this)

            // The server receives the file under the form field "upload_file" with its cached file
            // name.
            val filePart = MultipartBody.Part.createFormData(
                "upload_file",
                selectedFile.name,
                fileBody
            )

            // The call is built from the shared ApiClient instance rather than through the
            // presenter.
            val call = ApiClient.instance.uploadClassTestApiCall(testId, usrId, filePart)

            call.enqueue(object : Callback<SuccessResponse> {
                // On a network failure the screen stays open, so the user can press upload again.
                override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                    showServerErrorResponse("Server Error")
                    hideProgress()
                }

                override fun onResponse(
                    call: Call<SuccessResponse>,
                    response: Response<SuccessResponse>
                ) {
                    try {
                        // When login is false, no message is shown and only the spinner is hidden.
                        // A null body throws, which is caught below and closes the screen.
                        if (response.body()!!.login) {
                            if (response.body()!!.success) {
                                showServerSuccessResponse(response.body()!!.message)
                            } else {
                                showServerErrorResponse(response.body()!!.message)
                            }
                        }
                        hideProgress()
                    } catch (e: Exception) {
                        showServerErrorResponse("Server Error Please Try Again!!!")
                        finish()
                    }
                }

            })

        } catch (e: Exception) {

        }
    }

    /**
     * Once all bytes are sent (100), the spinner appears while the server reply is still pending.
     * The bar and its percentage text update on every callback.
     */
    override fun onProgressUpdate(percentage: Int) {
        try {
            if (percentage == 100) {
                showProgress()
            }
            findViewById<ProgressBar>(R.id.upload_progressbar_test)?.progress = percentage
            findViewById<TextView>(R.id.progress_text_test)?.text = "$percentage %"
        } catch (e: Exception) {

        }
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun showServerErrorResponse(message: String) {
        findViewById<TextView>(R.id.upload_doc_test)?.showErrorToast(message)
    }

    /**
     * Success shows its message with the same toast helper as errors, then closes the screen.
     */
    override fun showServerSuccessResponse(message: String) {
        findViewById<TextView>(R.id.upload_doc_test)?.showErrorToast(message)
        finish()
    }

    override fun onError() {
    }

    override fun onFinish() {
    }


    /**
     * Below Android M there are no runtime permissions, so the picker opens directly. Otherwise,
     * when ValidCheckHelper reports no permission, a toast and a dialog point the user to the
     * app's settings page, and no permission request is made here.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ValidCheckHelper(this).checkPermission()) {
                onPickDoc()
            } else {
                Toast.makeText(
                    this,
                    "Go to Settings and Grant the permission to use this feature.", Toast.LENGTH_SHORT
                ).show()

                AlertDialog.Builder(this)
                    .setTitle("Storage Permission Needed")
                    .setMessage("This app needs the Storage permission to work properly, Please enable permission from settings")
                    .setPositiveButton("Settings") { _: DialogInterface, _: Int ->
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        // The "package:" URI opens the details page of this app in particular.
                        intent.data = Uri.parse("package:" + this.packageName)
                        // These flags open settings in its own task and keep it out of history and
                        // recents.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        startActivity(intent)

                    }.create().show()
            }
        } else {
            onPickDoc()
        }
    }

    /**
     * The request code is not checked, so any OK result that carries data is treated as a picked
     * document.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                val uri: Uri? = data.data
                if (uri != null) {
                    findViewById<TextView>(R.id.file_upload_test)?.text =
                        "File : ${contentResolver?.getFileName(uri)}"
                    // If the resolver or descriptor is null, the method returns early and
                    // super.onActivityResult is skipped.
                    val fileDescriptor: ParcelFileDescriptor =
                        contentResolver?.openFileDescriptor(uri, "r", null) ?: return
                    // Copy the picked document into the cache directory so it can be uploaded as a File
                    val target = File(cacheDir, File(contentResolver?.getFileName(uri)).name)
                    // File(name).name drops directory parts, but a name such as ".." still
                    // resolves above cacheDir. It fails this check and throws, and the catch then
                    // clears `file`.
                    if (target.canonicalFile.parentFile != cacheDir.canonicalFile) {
                        throw IllegalArgumentException("Invalid file name")
                    }
                    // `file` is assigned before the copy, so a failed copy is undone by the catch.
                    file = target
                    val inputStream: InputStream = FileInputStream(fileDescriptor.fileDescriptor)
                    val outputStream: OutputStream = FileOutputStream(file)
                    // The nested use blocks close both streams even when copyTo throws.
                    inputStream.use { outputStream.use { inputStream.copyTo(outputStream) } }
                }
            } catch (e: Exception) {
                // A copy that failed leaves no file to upload.
                file = null
                findViewById<TextView>(R.id.upload_doc_test)?.showErrorToast("Something Went Wrong With The File \n (${e.message})")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onPickDoc() {
        // Opens the document picker for any MIME type with single selection. The result arrives in
        // onActivityResult.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        intent.type = "*/*"
        startActivityForResult(Intent.createChooser(intent, "Select a file"), 111)
    }

}
