/*
 * Lets the student pick any document, copy it into the app cache, preview it and upload it as the
 * new profile picture. Clicking the picture opens the system picker, and onActivityResult copies
 * the chosen file and sets proFile. The submit button needs proFile to be set first; it then calls
 * upload, which sends the student id and the file as a multipart request. The Retrofit callback
 * goes through the contract's show and hide methods, and on success it notifies the
 * ProfileCallBack listener and dismisses the dialog.
 */
package com.rentatec.chinmayathaliparamba.ui.viewprofile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bumptech.glide.Glide
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.retro.ApiClient
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.helper.ProgressRequestBody
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import com.rentatec.chinmayathaliparamba.utils.getFileName
import com.rentatec.chinmayathaliparamba.utils.showErrorToast
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.fragment_change_pro_pic_dialog.*
import kotlinx.android.synthetic.main.fragment_change_pro_pic_dialog.view.*

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passed to startActivityForResult and checked again in onActivityResult, so only this picker's
 * result is handled.
 */
private const val REQUEST_PRO_PIC = 1000

class ChangeProPicDialog : BaseDialogFragment<UploadProPicContract.Presenter>(), UploadProPicContract.View {
    /**
     * Koin builds the presenter and passes this dialog to it as the view parameter.
     */
    override val presenter: UploadProPicContract.Presenter by inject { parametersOf(this) }
    private val preference: SharedPrefManager by inject()
    /**
     * Set only through setId; because it is lateinit, reading it before that call throws.
     */
    lateinit var id_2: String
    private var DONT_FINISH_TASK_WITH_ACTIVITY = 0

    fun setId(id_2: String) {
        this.id_2 = id_2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    override fun onResume() {
        super.onResume()
        // The window exists once the dialog shows; full width keeps the title and hint whole.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * Wires the picture and submit views once the view exists, as the other dialogs' setUp does.
     */
    override fun setUp() {
        val view = requireView()
        // The stored picture is loaded only when one is saved; otherwise the layout's own image
        // stays.
        if (!preference.userImg.isNullOrEmpty()) {
            Picasso.with(requireContext())
                .load(preference.userImg)
                .into(view.iv_pro_pic)
        }
        view.iv_pro_pic?.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                type = "*/*"
            }
            startActivityForResult(
                Intent.createChooser(intent, "Select a file"),
                REQUEST_PRO_PIC
            )


        }
        view.submit_btn?.setOnClickListener {
            try {
                // If nothing was picked, proFile is null, so null!! throws and the catch shows
                // "Select a Document"; a picked file that no longer exists shows "Select One
                // Document".
                if (proFile?.exists()!!) {
                    view.progress_view?.visibility = View.VISIBLE
                    upload(proFile!!)
                    // Set after the call is enqueued, not after the server answers.
                    pic = proFile

                } else {
                    Toast.makeText(context, "Select One Document", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(context, "Select a Document", Toast.LENGTH_SHORT).show()

            }

        }
    }

    /**
     * Updates the bar and the label, so 42 shows "42 %"; at 100 it also shows progress_bar. Any
     * exception from the views is ignored.
     */
    fun onProgressUpdate(percentage: Int) {
        try {
            if (percentage == 100)
                showPrograss()
            view?.upload_progressbar?.progress = percentage
            view?.progress_text?.text = "$percentage %"
        } catch (ex: Exception) {
        }
    }

    var pic: File? = null
    var proFile: File? = null
    fun upload(selectedFile: File) {
        try {
            // The student id is sent as a plain form field next to the file part.
            val studentId =
                RequestBody.create(MultipartBody.FORM, preference.studentId)
            val body =
                ProgressRequestBody(selectedFile, selectedFile.extension, requireContext())

            // The server receives the file under the field name "uploadedFile", with the cached
            // file's own name.
            var fileToUpload = MultipartBody.Part.createFormData(
                "uploadedFile",
                selectedFile.name,
                body
            )

            val apiService = ApiClient.getInstance()
            // The call runs asynchronously; Retrofit on Android runs these callbacks on the main
            // thread.
            apiService.uploadProPicApiCall(
                studentId,
                fileToUpload,
            ).enqueue(object : Callback<SuccessResponse> {
                override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                    showServerErrorResponse("Server Error")
                    hidePrograss()
                }

                override fun onResponse(
                    call: Call<SuccessResponse>,
                    response: Response<SuccessResponse>
                ) {
                    try {
                        // A null body throws here, which shows the retry message and dismisses the
                        // dialog; when login is false, no message is shown and only the progress
                        // bar is hidden.
                        if (response.body()!!.login) {
                            if (response.body()!!.success) {
                                showServerSuccessResponse(response.body()!!.message)
                            } else {
                                showServerErrorResponse(response.body()!!.message)
                            }
                        }
                        hidePrograss()
                    } catch (e: Exception) {
                        showServerErrorResponse("Server Error Please Try Again!!!")
                        dismiss()
                    }

                }
            })
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                data.data?.also { uri ->
                    if (requestCode == REQUEST_PRO_PIC) {

                        // If the context or the descriptor is missing, the method returns and
                        // proFile keeps its old value.
                        val parcelFileDescriptor =
                            context?.contentResolver?.openFileDescriptor(uri, "r", null)
                                ?: return

                        // Copy the picked document into the cache dir so it can be uploaded as a file
                        val cacheDir = context?.cacheDir
                        // File(name).name keeps only the last path segment, so a reported name
                        // "a/b.jpg" becomes "b.jpg" inside the cache dir.
                        val file = File(cacheDir, File(context?.contentResolver?.getFileName(uri)).name)
                        // This stops a name such as "..", whose canonical parent is not cacheDir,
                        // before any file is written.
                        if (cacheDir != null && file.canonicalFile.parentFile != cacheDir.canonicalFile) {
                            return
                        }

                        // Assigned before the copy so that submit uploads this file.
                        proFile = file

                        val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
                        val outputStream = FileOutputStream(proFile)
                        // FileOutputStream truncates any cached file with the same name, and use
                        // closes both streams even if the copy throws.
                        inputStream.use { outputStream.use { inputStream.copyTo(outputStream) } }
                        Glide.with(requireActivity()).load(proFile).into(view!!.iv_pro_pic)
                        // The preference stores the content URI, not the path of the cached copy.
                        setUpdateUserData(uri)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_change_pro_pic_dialog, container, false)
    }

    /**
     * Takes no arguments; callers configure the dialog through setId and setProfileCallBack.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            ChangeProPicDialog()
    }

    private var listener: ProfileCallBack? = null

    /**
     * ViewProfileFragment must implement ProfileCallBack, because it is assigned to listener
     * directly.
     */
    fun setProfileCallBack(fragment: ViewProfileFragment) {
        listener = fragment
    }

    /**
     * Called only from showServerSuccessResponse, after a successful upload.
     */
    interface ProfileCallBack {
        fun onDismissProfile()
    }


    /**
     * Success messages also go through showErrorToast; the listener is notified before the dialog
     * closes.
     */
    override fun showServerSuccessResponse(message: String) {
        submit_btn?.showErrorToast(message)
        listener?.onDismissProfile()
        dialog?.dismiss()
    }

    override fun showPrograss() {
        view?.progress_bar?.visibility = View.VISIBLE
    }


    override fun showServerErrorResponse(message: String) {
        submit_btn?.showErrorToast(message)
    }

    /**
     * Hides only progress_bar; progress_view and upload_progressbar are set elsewhere.
     */
    override fun hidePrograss() {
        view?.progress_bar?.visibility = View.GONE

    }

    /**
     * Passes the picked URI unchanged to SharedPrefManager.
     */
    fun setUpdateUserData(img: Uri) {
        preference.setUpdateUserData(img)
    }
}
