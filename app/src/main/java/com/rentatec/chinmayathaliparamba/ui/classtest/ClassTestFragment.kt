/*
 * Shows the student's class tests in a recycler view and routes each item action to the right
 * place. Koin builds both the presenter and the adapter with this fragment as their parameter, and
 * setUp registers the fragment as the adapter's callback. Taps on the adapter reach upload,
 * downloadFile, openFile, openDownloadDialog or deleteTest, which pass them to the host activity,
 * DownloadManagerHelper, a QuestionsDialog or the presenter. The presenter answers through
 * addItems, the progress methods and the toast methods. The host must implement
 * OnUploadClassTestListener, and onDetach clears both that listener and the adapter callback.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.classtest.ClassTest
import com.rentatec.chinmayathaliparamba.data.model.classtest.ClassTestFiles
import com.rentatec.chinmayathaliparamba.helper.DownloadManagerHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.ui.classtest.questions.QuestionsDialog
import com.rentatec.chinmayathaliparamba.utils.showErrorToast
import com.rentatec.chinmayathaliparamba.utils.showSuccessToast

import kotlinx.android.synthetic.main.fragment_class_test.view.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ClassTestFragment : BasePresenterFragment<ClassTestContract.Presenter>(),
    ClassTestContract.View, ClassTestAdapter.ClassTestListener {

    interface OnUploadClassTestListener {
        fun openUploadClassTestActivity(id:String)
    }

    /**
     * The presenter is given this fragment as its view, so its network callbacks come straight
     * back to these methods.
     */
    override val presenter: ClassTestContract.Presenter by inject{ parametersOf(this) }

    private var listener:OnUploadClassTestListener?=null
    private val adapter: ClassTestAdapter by inject{ parametersOf(this) }

    /**
     * Empties the adapter before each fetch, so the list is rebuilt from the server every time the
     * fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        adapter.clearItems()
        presenter.getClassTests()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_class_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * Runs from onViewCreated, when the view exists, so the safe calls on rv_class_test reach the
     * recycler.
     */
    override fun setUp() {
        activity?.title = getString(R.string.classtest)
        view?.rv_class_test?.adapter= adapter
        adapter.setCallBack(this)
    }

    override fun showServerErrorResponse(message: String) {
        view?.rv_class_test?.showErrorToast(message)
    }

    /**
     * requireContext throws if a response arrives after detach; the catch then drops the list
     * without showing anything.
     */
    override fun addItems(list: ArrayList<ClassTest>) {
        try {
            adapter.addItems(requireContext(), list)
        } catch (e: Exception) {
        }
    }

    override fun showProgress() {
        view?.progress_bar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.progress_bar?.visibility = View.GONE
    }

    /**
     * Attaching to a host that lacks OnUploadClassTestListener throws, so upload taps always have
     * a receiver while attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnUploadClassTestListener) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement OnFragmentInteractionListener"
            )
        }
    }

    /**
     * Clearing the callback stops the adapter, which may outlive this attachment, from calling
     * into a detached fragment.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
        adapter.setCallBack(null)
    }

    /**
     * After onDetach the listener is null, so an upload tap does nothing.
     */
    override fun upload(id: String) {
        listener?.openUploadClassTestActivity(id)
    }

    /**
     * A new helper is built for each request from the current context, and the tapped button is
     * passed along with the path and URL.
     */
    override fun downloadFile(url: String, path: String, downBtn: TextView) {
        try {
            DownloadManagerHelper(requireContext()).startDownloading(path, url,downBtn)
        } catch (e: Exception) { }
    }

    override fun openFile(title: String, path: String) {
        try {
            DownloadManagerHelper(requireContext()).openFile(title,path)
        } catch (e: Exception) { }
    }

    /**
     * Using childFragmentManager ties the dialog's lifetime to this fragment rather than the
     * activity.
     */
    override fun openDownloadDialog(list: ArrayList<ClassTestFiles>, canDownload: Boolean) {
        QuestionsDialog.newInstance(list,canDownload).show(childFragmentManager, null)
    }

    /**
     * The presenter is only asked to delete when the positive button is pressed; cancel just
     * closes the dialog.
     */
    override fun deleteTest(id: String) {
        try {
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage("Are You Sure You Want To Delete This Submission")
            builder.setPositiveButton("delete"){_ , _ ->
                presenter.deleteClassTest(id)
            }
            builder.setNegativeButton("cancel", null)
            builder.show()
        } catch (e: Exception) { }
    }

    /**
     * Only a successful delete leads here, so the list is fetched again right after the toast.
     */
    override fun showServerSuccessResponse(message: String) {
        view?.rv_class_test?.showSuccessToast(message)
        presenter.getClassTests()
    }

}
