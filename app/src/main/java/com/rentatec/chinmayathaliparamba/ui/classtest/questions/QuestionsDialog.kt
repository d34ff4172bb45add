/*
 * Dialog that shows the class test question files passed to newInstance and carries out the
 * adapter's download and open requests. onCreate reads the arguments. onViewCreated then attaches
 * the injected adapter, fills it and registers this dialog as its callback, and onDetach clears
 * that callback. Both requests use the "/chinmaya/class test/" folder that the adapter also checks
 * for stored copies.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.classtest.ClassTestFiles
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.DownloadManagerHelper
import com.rentatec.chinmayathaliparamba.ui.base.BaseDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_QUESTION = "questions"

private const val ARG_CAN_DOWNLOAD = "download"

class QuestionsDialog : BaseDialogFragment<QuestionsContract.Presenter>(), QuestionsContract.View,
    DownOpenHelper {

    /**
     * parametersOf(this) hands this dialog to the presenter as its view.
     */
    override val presenter: QuestionsContract.Presenter by inject { parametersOf(this) }
    private val adapter: QuestionAdapter by inject()
    private var questions = ArrayList<ClassTestFiles>()

    private var canDownload = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing list becomes an empty one, so the adapter shows its empty row.
            questions = it.getParcelableArrayList(ARG_QUESTION) ?: ArrayList()
            // getBoolean gives false when the key is absent, which leaves downloads disabled.
            canDownload = it.getBoolean(ARG_CAN_DOWNLOAD)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.questions_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()

    }

    override fun setUp() {
        // Reads view, so this must run after onCreateView; it is called from onViewCreated.
        view?.findViewById<RecyclerView>(R.id.rv_test_docs)?.adapter = adapter
        adapter.addItems(requireContext(), questions, canDownload)
        adapter.setCallBack(this)
    }


    companion object {
        @JvmStatic
        fun newInstance(
            questions: ArrayList<ClassTestFiles>,
            canDownload: Boolean
        ) =
            QuestionsDialog().apply {
                // These keys match the ones read back in onCreate.
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_QUESTION, questions)
                    putBoolean(ARG_CAN_DOWNLOAD, canDownload)
                }
            }
    }

    /**
     * url is the row file's path, and downBtn is the same button the adapter disabled, passed on
     * so the download helper can update it.
     */
    override fun downloadFile(url: String, downBtn: TextView) {
        try {
            /**Download Exam**/
            DownloadManagerHelper(requireContext()).startDownloading(
                "/chinmaya/class test/",
                url,
                downBtn
            )
        } catch (ex: Exception) {
        }
    }

    /**
     * title is the cleaned file name, looked up in the same folder the adapter searched.
     */
    override fun openFile(title: String) {
        try {
            DownloadManagerHelper(requireContext()).openFile(
                title,
                "/chinmaya/class test/"
            )
        } catch (ex: Exception) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The adapter calls its callback with ?., so once this is cleared, taps after detach
        // neither open nor download anything.
        adapter.setCallBack(null)
    }

}
