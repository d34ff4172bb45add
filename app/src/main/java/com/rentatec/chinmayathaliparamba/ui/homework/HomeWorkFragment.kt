/*
 * Shows homework in one of two sets, current or full history, picked by a toggle, and narrows it
 * by subject through a spinner. On each resume, and after a successful server action, the fragment
 * clears its state and asks the presenter for homework. The presenter's addItems delivers both
 * sets, and loadFilter then rebuilds the subject spinner for the set the toggle selects. Toggle
 * changes and spinner selections call filter, which copies matching rows from subList into the
 * adapter. Row actions (download, open, delete, upload) return through HomeWorkCallBack, and
 * uploads go to the host activity, which must implement OnHwUploadListener.
 */
package com.rentatec.chinmayathaliparamba.ui.homework

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.homework.HomeWork
import com.rentatec.chinmayathaliparamba.helper.DownloadManagerHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import kotlinx.android.synthetic.main.fragment_home_work.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HomeWorkFragment : BasePresenterFragment<HomeWorkContract.Presenter>(),
    HomeWorkContract.View, HomeWorkAdapter.HomeWorkCallBack {
    /**
     * Koin supplies the presenter and passes this fragment as the view it reports to.
     */
    override val presenter by inject<HomeWorkContract.Presenter> { parametersOf(this) }
    private val adapter by inject<HomeWorkAdapter> { parametersOf(this) }

    /**
     * Filled by addItems from list and shown while the toggle is off.
     */
    var current = ArrayList<HomeWork>()
    /**
     * Filled by addItems from allList and shown while the toggle is on.
     */
    var history = ArrayList<HomeWork>()


    private val spinnerFillAdapter by inject<HomeworkFilterAdapter>{ parametersOf(requireActivity()) }

    /**
     * Spinner entries: the "All" placeholder, then one homework for each distinct subject.
     */
    private  val fillList = ArrayList<HomeWork>()
    /**
     * Holds the set the toggle currently selects; filter reads rows only from here.
     */
    private  val subList = ArrayList<HomeWork>()
    private var listener: OnHwUploadListener? = null

    /**
     * Clears rows, subjects and spinner before refetching, so stale entries are gone before the
     * new response arrives.
     */
    override fun onResume() {
        super.onResume()
        subList.clear()
        fillList.clear()
        adapter.clearItems()
        spinnerFillAdapter.clearItems()
        presenter.getHomeWorks()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_home_work, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.homework)
        setUp()
    }

    override fun setUp() {
        // Stays hidden until addItems or a toggle change makes it visible.
        rv_homework?.visibility = android.view.View.GONE
        rv_homework?.adapter = adapter

        spinner_hw_fill?.adapter = spinnerFillAdapter
        adapter.setCallBack(this)

        // Switching sets rebuilds the subject filter, then shows every row of the new set.
        hw_togle_btn?.setOnCheckedChangeListener { buttonView, isChecked ->
            try {
                if (isChecked) {
                    rv_homework?.visibility = android.view.View.VISIBLE
                    loadFilter(history)
                    filter("All")
                } else {
                    rv_homework?.visibility = android.view.View.VISIBLE
                    loadFilter(current)
                    filter("All")
                }
            } catch (e: Exception) { }
        }

        spinner_hw_fill?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                view: android.view.View?,
                position: Int,
                id: Long
            ) {
                // The placeholder entry's subject is "All", so selecting it shows the whole set.
                val data = spinnerFillAdapter.getData(position)
                filter(data.subject)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }


    override fun addItems(list: ArrayList<HomeWork>, allList: ArrayList<HomeWork>) {
        try {
            current.clear()
            history.clear()
            current.addAll(list)
            history.addAll(allList)
            rv_homework?.visibility = android.view.View.VISIBLE

            // Only the subject filter is rebuilt here, for the set the toggle shows. Rows reach the
            // adapter through filter().
            loadFilter(if (hw_togle_btn?.isChecked == true) history else current)
        }catch (e: Exception) {  }
    }

    /**
     * Copies response into subList, then rebuilds the spinner. For example, subjects Math,
     * Physics, Math give the entries All, Math, Physics, and the first homework of each subject
     * stands for it.
     */
    private fun loadFilter(response: ArrayList<HomeWork>) {
        subList.clear()
        subList.addAll(response)
        fillList.clear()
        // Placeholder entry so the subject filter offers an "All" option
        fillList.add(HomeWork("All", "All", "All", "All", "All", "All", "All", "All", "All", "All","All", "All", "All"))
        // One entry per distinct subject
        val unique =  HashSet<String>()
        val distinctElements = ArrayList<HomeWork>()
        for (e in response)
            if (unique.add(e.subject))
                distinctElements.add(e)
        fillList.addAll(distinctElements)

        spinnerFillAdapter.addItems(fillList)
    }

    private fun filter(text: String){
        val temp = ArrayList<HomeWork>()
        // Any other text matches case-insensitively as a substring, so "Math" also keeps a subject
        // such as "Applied Math".
        if (text == "All") {
            for (d in subList){
                temp.add(d)
            }
        } else {
            for (d in subList) {
                if (d.subject.toLowerCase().contains(text.toLowerCase())){
                    temp.add(d)
                }
            }
        }
        // List.remove drops only the first row equal to the placeholder, if there is one.
        temp.remove(HomeWork("All", "All", "All", "All", "All", "All", "All", "All", "All", "All","All", "All", "All"))
        adapter.addItems(requireContext(), temp)
    }


    override fun showServerErrorResponse(message: String) {
        rv_homework?.showToast(message)
    }

    /**
     * After a successful server action such as a delete, resets the same state as onResume and
     * refetches.
     */
    override fun showServerSuccessResponse(message: String) {
        rv_homework?.showToast(message)
        subList.clear()
        fillList.clear()
        adapter.clearItems()
        spinnerFillAdapter.clearItems()
        presenter.getHomeWorks()
    }

    override fun showPrograss() {
        progress_bar?.visibility = android.view.View.VISIBLE
    }

    override fun hidePrograss() {
        progress_bar?.visibility = android.view.View.GONE
    }


    interface OnHwUploadListener {
        fun openHwUploadActivity(id: String)
    }

    /**
     * The host must implement OnHwUploadListener; attaching to any other context throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnHwUploadListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Clearing the host here makes upload do nothing once the fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Builds a new helper for each call and swallows any failure, so the user sees no message.
     */
    override fun downloadFile(url: String, path: String, downBtn: TextView) {
        try {
            DownloadManagerHelper(requireContext()).startDownloading(path, url, downBtn)
        } catch (e: Exception) { }
    }

    override fun openFile(title: String, path: String) {
        try {
            DownloadManagerHelper(requireContext()).openFile(title, path)
        } catch (e: Exception) { }
    }

    /**
     * Asks for confirmation first. The presenter deletes only on the positive button, and its
     * success reply then reloads the list.
     */
    override fun delete(id: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage("Are You Sure You Want To Delete This Homework")
        builder.setPositiveButton("delete"){ dialog, which ->
            presenter.deleteHomeWorks(id)
        }
        builder.setNegativeButton("cancel", null)
        builder.show()


    }

    override fun upload(id: String) {
        listener?.openHwUploadActivity(id)
    }


}
