/*
 * Lets a parent type a complaint or suggestion and post it to the server as a multipart request,
 * with at most one attached file. To attach a file, the dialog checks the storage permission and
 * then opens the system document picker; the picked document is copied into the app cache and kept
 * in the file field. The upload button checks that the text is not empty and calls upload with
 * whatever file is held, so picking is optional and must come before upload. Retrofit callbacks
 * and upload-progress callbacks all update the same views: toasts on the upload button, a spinner,
 * a percentage bar and its label.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.complaints

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import com.rentatec.chinmayathaliparamba.utils.getFileName
import com.rentatec.chinmayathaliparamba.utils.showErrorToast
import com.rentatec.chinmayathaliparamba.utils.showToast

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlin.io.copyTo
import kotlin.io.extension

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ComplaintDialog : BaseDialogFragment<ComplaintContract.Presenter>(),
    ComplaintContract.View, ProgressRequestBody.UploadCallbacks {
    /**
     * The presenter is injected lazily with this dialog passed as its parameter, so the contract's
     * view side is this instance.
     */
    private val presenterDelegate: ComplaintContract.Presenter by inject { parametersOf(this) }
    private val preference: SharedPrefManager by inject()
    override val presenter: ComplaintContract.Presenter
        get() = presenterDelegate
    /**
     * Holds the cache copy of the last picked document; it stays null when nothing was picked, and
     * then upload sends no file part.
     */
    var file: File? = null
    override fun closePage() {
        super.closePage()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.complaint_dialog, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * Runs from onViewCreated, because every lookup goes through view and does nothing while view
     * is null.
     */
    override fun setUp() {
        view?.findViewById<TextView>(R.id.pick_doc)?.setOnClickListener {
            checkPermission()
        }
        view?.findViewById<TextView>(R.id.upload_dialog_doc)?.setOnClickListener {
            // Only truly empty text is rejected: a complaint made only of spaces passes
            // TextUtils.isEmpty and is sent.
            if (TextUtils.isEmpty(view?.findViewById<EditText>(R.id.complaint_text)!!.text.toString())) {
                view?.findViewById<TextView>(R.id.upload_dialog_doc)?.showErrorToast("Complaint/suggestion should not be empty ")
            } else {
                upload(file)
            }
        }

    }

    /**
     * Builds the form parts and enqueues the complaint call; the two branches differ only in
     * whether a file part is attached, and both handle the reply the same way.
     */
    fun upload(selectedFile: File?) {
        try {
            if (selectedFile != null) {
                // This form part carries the student id from preferences.
                val studentId = RequestBody.create(
                    MultipartBody.FORM,
                    preference.getStudentId()
                )
                val text = RequestBody.create(
                    MultipartBody.FORM,
                    view?.findViewById<EditText>(R.id.complaint_text)!!.text.toString()
                )
                // Wraps the file so that upload progress comes back to this dialog through
                // onProgressUpdate, onError and onFinish.
                val fileBody = ProgressRequestBody(
                    selectedFile,
                    selectedFile.extension,
                    this
                )
                // MultipartBody.Part is used to send also the actual file name
                val body =
                    MultipartBody.Part.createFormData("Complaint[file][]", selectedFile.name, fileBody)
                ApiClient.getInstance().addComplaintsApiCall(studentId, text, body)
                    .enqueue(object : Callback<SuccessResponse> {
                        override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                            showServerErrorResponse("Server Error")
                            hidePrograss()
                        }

                        override fun onResponse(
                            call: Call<SuccessResponse>,
                            response: Response<SuccessResponse>
                        ) {

                            try {
                                // A null body makes the !! throw, which lands in the catch below,
                                // shows a generic error and dismisses the dialog; when login is
                                // false no message is shown and only the spinner is hidden.
                                if (response.body()!!.login) {
                                    if (response.body()!!.success) {
                                        // On success showServerSuccessResponse also closes the
                                        // dialog; when success is false the server's message is
                                        // shown and the dialog stays open for another try.
                                        showServerSuccessResponse(response.body()!!.message)
                                    } else
                                        showServerErrorResponse(response.body()!!.message)
                                }
                                hidePrograss()
                            } catch (e: Exception) {
                                showServerErrorResponse("Server Error Please Try Again!!!")
                                dismiss()
                            }
                        }
                    })
            } else {
                val studentId = RequestBody.create(
                    MultipartBody.FORM,
                    preference.getStudentId()
                )
                val text = RequestBody.create(
                    MultipartBody.FORM,
                    view?.findViewById<EditText>(R.id.complaint_text)!!.text.toString()
                )

                // The same call with a null file part; the reply handling matches the branch
                // above.
                ApiClient.getInstance().addComplaintsApiCall(studentId, text, null)
                    .enqueue(object : Callback<SuccessResponse> {
                        override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                            showServerErrorResponse("Server Error")
                            hidePrograss()
                        }

                        override fun onResponse(
                            call: Call<SuccessResponse>,
                            response: Response<SuccessResponse>
                        ) {
                            try {
                                if (response.body()!!.login) {
                                    if (response.body()!!.success) {
                                        showServerSuccessResponse(response.body()!!.message)
                                    } else
                                        showServerErrorResponse(response.body()!!.message)
                                }
                                hidePrograss()
                            } catch (e: Exception) {
                                showServerErrorResponse("Server Error Please Try Again!!!")
                                dismiss()
                            }
                        }
                    })
            }
        } catch (ex: java.lang.Exception) {

        }
    }

    /**
     * Messages are toasted from the upload button's view, so nothing shows once the view is gone.
     */
    override fun showServerErrorResponse(message: String) {
        view?.findViewById<TextView>(R.id.upload_dialog_doc)?.showErrorToast(message)
    }

    override fun showServerSuccessResponse(message: String) {
        view?.findViewById<TextView>(R.id.upload_dialog_doc)?.showToast(message)
        dialog?.dismiss()
    }

    override fun showPrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE

    }

    /**
     * Updates the bar and its percentage label; at 100 the progress_bar spinner is also shown, so
     * a fully sent file shows "100 %" and a spinner until the reply calls hidePrograss.
     */
    override fun onProgressUpdate(percentage: Int) {
        try {
            if (percentage == 100)
                showPrograss()
            view?.findViewById<ProgressBar>(R.id.upload_dialog_progressbar)?.setProgress(percentage)
            view?.findViewById<TextView>(R.id.progress_dialog_text)?.text = "$percentage %"
        } catch (ex: java.lang.Exception) {

        }
    }

    /**
     * The file could not be sent: the progress goes back to 0 % and the spinner is hidden; the
     * failed call then shows its message through onFailure.
     */
    override fun onError() {
        onProgressUpdate(0)
        hidePrograss()
    }

    /**
     * The whole file is written; the spinner shown at 100 % stays until the reply hides it.
     */
    override fun onFinish() {
    }

    /**
     * Below API 23 the picker opens directly. From API 23 on, when ValidCheckHelper reports the
     * permission as missing, it is not requested here: the user gets a toast and a dialog whose
     * button opens this app's system settings page.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!ValidCheckHelper(requireContext()).checkPermission()
            ) {
                Toast.makeText(
                    context,
                    "Go to Settings and Grant the permission to use this feature.",
                    Toast.LENGTH_SHORT
                ).show()


                AlertDialog.Builder(requireContext())
                    .setTitle("Storage Permission Needed")
                    .setMessage("This app needs the Storage permission to work properly, Please enable permission from settings")
                    .setPositiveButton("Settings",
                        DialogInterface.OnClickListener { _, _ ->
                            val intent = Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                addCategory(Intent.CATEGORY_DEFAULT)
                                data = Uri.parse("package:" + requireContext().packageName)
                                // These flags open settings in its own task, keep it out of
                                // history once left, and keep it out of the recents list.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            }
                            startActivity(intent)
                        })
                    .create()
                    .show()
            } else {
                onPickDoc()
            }

        } else {
            onPickDoc()
        }
    }


    /**
     * Any OK result that carries a URI is treated as the picked document; requestCode is not
     * checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    val uri = data.data
                    if (uri != null) {

                        // The label shows the provider's display name before the copy starts, so
                        // it is already updated even when the copy later fails.
                        view?.findViewById<TextView>(R.id.file_dialog_upload)?.text =
                            "File : " + context?.contentResolver?.getFileName(uri)
                        val parcelFileDescriptor =
                            context?.contentResolver?.openFileDescriptor(
                                uri,
                                "r",
                                null
                            ) ?: return
                        val inputStream =
                            FileInputStream(parcelFileDescriptor.fileDescriptor)
                        val cacheDir = context?.cacheDir
                        // Taking .name drops any directory parts of the display name, for example
                        // "a/b.pdf" becomes "b.pdf".
                        val displayName = File(context?.contentResolver?.getFileName(uri) ?: "").name
                        val target = File(cacheDir, displayName)
                        // A name of ".." survives .name and resolves to the cache's parent, so it
                        // fails this check; the IOException is then caught below and shown as a
                        // file error.
                        if (cacheDir != null && target.canonicalFile.parentFile != cacheDir.canonicalFile) {
                            throw IOException("Invalid file name")
                        }
                        file = target
                        val outputStream = FileOutputStream(target)
                        // use closes both streams even when the copy throws; FileOutputStream
                        // truncates, so an earlier cache file with the same name is overwritten.
                        inputStream.use { outputStream.use { inputStream.copyTo(outputStream) } }
                    }

                } catch (e: Exception) {
                    view?.findViewById<TextView>(R.id.upload_dialog_doc)
                        ?.showErrorToast("Something Went Wrong With The File \n (${e.message})")
                }
            }
        }
        // Every result is passed on to the base class, whether or not a file was picked.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens a single-file picker for any MIME type; CATEGORY_OPENABLE limits it to documents that
     * the content resolver can open in onActivityResult.
     */
    private fun onPickDoc() {
        val intentDoc = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intentDoc.addCategory(Intent.CATEGORY_OPENABLE)
        intentDoc.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        intentDoc.type = "*/*"
        startActivityForResult(Intent.createChooser(intentDoc, "Select a file"), 111)
    }
}
