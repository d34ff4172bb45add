/*
 * Lets the user pick one document, copies it into the app cache directory and uploads it as a
 * multipart form through a Retrofit client. setUp reads the assignment id from the launching
 * intent, checks storage permission and opens the system document picker. onActivityResult copies
 * the chosen content into a cache File kept in `file`. The upload button then sends that file
 * together with the student id, user name and password from SharedPrefManager. ProgressRequestBody
 * reports progress back through onProgressUpdate, and a success response closes the activity.
 */
package com.rentatec.chinmayathaliparamba.ui.assignment.upload

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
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

class UploadActivity : BasePresenterActivity<UploadContract.Presenter>(),
    UploadContract.View, ProgressRequestBody.UploadCallbacks {
    /**
     * Koin builds the presenter with this activity passed as its parameter.
     */
    override val presenter: UploadContract.Presenter by inject { parametersOf(this) }
    private val preference by inject<SharedPrefManager>()
    /**
     * Taken from the "id" intent extra; it becomes an empty string when that extra is absent.
     */
    lateinit var id: String
    /**
     * Set only by onActivityResult. It is null before any pick and after a failed copy, and the
     * upload button treats that as no document chosen.
     */
    var file: File? = null

    override fun hidePrograss() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun showPrograss() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload)

        setUp()
    }

    override fun setUp() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The `!!` requires the activity to be started with extras; a missing bundle throws here.
        val extras = intent.extras!!
        id = extras.getString("id") ?: ""

        // Runs on creation, so the picker opens as soon as the screen appears when permission is
        // already granted; the pick_doc button runs it again.
        checkPermission()
        findViewById<TextView>(R.id.pick_doc).setOnClickListener {
            checkPermission()
        }

        findViewById<TextView>(R.id.upload_doc).setOnClickListener {

            try {
                // Checking exists() also rejects a cache copy that has been removed since it was
                // picked.
                if (file?.exists() == true) {
                    // The progress section is shown before the request starts so that
                    // onProgressUpdate has a visible bar to fill.
                    findViewById<LinearLayout>(R.id.progress_view)?.visibility = View.VISIBLE
                    upload(id, file!!)
                } else {
                    Toast.makeText(this, "Select One Document", Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (e: Exception) {
                Toast.makeText(this, "Select One Document", Toast.LENGTH_SHORT)
                    .show()
            }

        }
    }

    fun upload(id: String, selectedFile: File) {
        try {
            // Each plain value is wrapped as its own RequestBody with the multipart form media
            // type so it travels as a separate part beside the file.
            val assignment_Id = RequestBody.create(MultipartBody.FORM, id)
            val student_id = RequestBody.create(MultipartBody.FORM, preference.studentId)
            val user = RequestBody.create(MultipartBody.FORM, preference.userName)
            val pwd = RequestBody.create(MultipartBody.FORM, preference.password)
            // The file is wrapped with its extension, and this activity is its UploadCallbacks
            // receiver, which is why onProgressUpdate, onError and onFinish are implemented here.
            val fileUpload = ProgressRequestBody(selectedFile, selectedFile.extension, this)
            // The file part uses the form field "AssignmentData[upload_file]" and the file's own
            // name as the filename.
            val filePart =
                MultipartBody.Part.createFormData(
                    "AssignmentData[upload_file]",
                    selectedFile.name, fileUpload
                )
            // enqueue sends the request asynchronously, so the callbacks below run after upload
            // has already returned.
            ApiClient.getInstance().uploadAssignmentApiCall(
                assignment_Id,
                student_id,
                user,
                pwd,
                filePart
            ).enqueue(object : Callback<SuccessResponse> {
                override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                    showServerErrorResponse("Server Error")
                    hidePrograss()
                }

                override fun onResponse(call: Call<SuccessResponse>, response: Response<SuccessResponse>) {
                    try {
                        // Retrofit leaves body() null for non-2xx responses, so the `!!` throws.
                        // The catch then shows an error and closes the activity.
                        val res = response.body()!!
                        // When `login` is false no message is shown; only the spinner is hidden.
                        if (res.login) {
                            if (res.success)
                                showServerSuccessResponse(res.message)
                            else
                                showServerErrorResponse(res.message)
                        }

                        this@UploadActivity.hidePrograss()
                    } catch (e: Exception) {
                        showServerErrorResponse("Server Error Please Try Again!!!")
                        finish()
                    }
                }
            })

        } catch (e: Exception) {
        }
    }

    override fun onProgressUpdate(percentage: Int) {
        try {
            // At 100 % the spinner appears while the server's answer is awaited, and the response
            // callbacks hide it. At 40, for example, the bar is set to 40 and the text reads "40
            // %".
            if (percentage == 100) {
                this.showPrograss()
            }
            findViewById<ProgressBar>(R.id.upload_progressbar)?.progress = percentage
            findViewById<TextView>(R.id.progress_text)?.text = "$percentage %"
        } catch (e: Exception) {

        }
    }

    override fun onError() {

    }

    override fun onFinish() {

    }

    override fun showServerErrorResponse(message: String) {
        findViewById<TextView>(R.id.upload_doc).showErrorToast(message)
    }

    /**
     * Shows the message and then finishes, returning to the screen that started this one.
     */
    override fun showServerSuccessResponse(message: String) {
        findViewById<TextView>(R.id.upload_doc).showErrorToast(message)
        finish()
    }

    private fun checkPermission() {
        // Runtime permissions exist only from API 23 (M) onward; older versions go straight to the
        // picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without permission the picker is not opened; the user is pointed to the system
            // settings instead of an in-app request.
            if (!ValidCheckHelper(this).checkPermission()) {
                Toast.makeText(
                    this,
                    "Go to Settings and Grant the permission to use this feature.",
                    Toast.LENGTH_SHORT
                ).show()

                AlertDialog.Builder(this)
                    .setTitle("Storage Permission Needed")
                    .setMessage("This app needs the Storage permission to work properly, Please enable permission from settings")
                    .setPositiveButton(
                        "Settings"
                    ) { dialog, which ->
                        val myAppSettings = Intent()
                        // Opens this app's details page in system settings. The `package:` URI
                        // selects the app, and the flags start it in a new task kept out of
                        // history and recents.
                        myAppSettings.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT)
                        myAppSettings.data = Uri.parse("package:" + packageName)
                        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        startActivity(myAppSettings)
                    }.create().show()
            } else {
                onPickDoc()
            }
        } else {
            onPickDoc()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result with RESULT_OK and data is handled as a picked document, whatever the
        // requestCode.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    val uri: Uri? = data.data
                    if (uri != null) {
                        findViewById<TextView>(R.id.file_upload)?.let {
                            it.text = "File : ${contentResolver?.getFileName(uri)}"
                        }

                        // If no descriptor is returned, the method returns early and `file` keeps
                        // its previous value.
                        val parcelFileDescriptor =
                            contentResolver?.openFileDescriptor(uri, "r", null) ?: return
                        // Copy the picked document into the cache dir so it can be uploaded as a File
                        file = cacheFileFor(contentResolver?.getFileName(uri))
                        // The nested `use` blocks close both streams even when copyTo throws, and
                        // the catch below then resets `file`.
                        val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
                        val outputStream = FileOutputStream(file)
                        inputStream.use { outputStream.use { inputStream.copyTo(outputStream) } }
                    }
                } catch (e: Exception) {
                    // A copy that failed leaves no file to upload.
                    file = null
                    findViewById<TextView>(R.id.upload_doc)?.showErrorToast(
                        "Something Went Wrong With The File \n (${e.message})"
                    )
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun cacheFileFor(displayName: String?): File {
        // The canonical form resolves symlinks and relative segments, so the later comparison is
        // made against the real cache path.
        val base = cacheDir.canonicalFile
        // `File(name).name` keeps only the last path segment, so "docs/hw.pdf" becomes "hw.pdf".
        // The `!!` throws when getFileName yields null, and onActivityResult catches that.
        val target = File(base, File(displayName!!).name)
        // This rejects names like ".." or "." whose canonical path is not directly inside the
        // cache dir. For example, cache/.. resolves to the cache dir's parent, whose own parent
        // differs from `base`.
        if (target.canonicalFile.parentFile != base) {
            throw IOException("Invalid file name")
        }
        return target
    }

    private fun onPickDoc() {
        val chooseFile = Intent(Intent.ACTION_OPEN_DOCUMENT)
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        chooseFile.type = "*/*"
        // The chosen document comes back through onActivityResult.
        startActivityForResult(
            Intent.createChooser(chooseFile, "Select a file"),
            111
        )
    }
}
