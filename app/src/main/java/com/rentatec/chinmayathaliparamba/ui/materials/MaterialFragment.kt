/*
 * Shows a list of study materials with a subject filter spinner, and lets each item be downloaded
 * or opened. setUp binds the list and spinner adapters, registers the fragment as the list
 * adapter's callback and asks the presenter for materials. The presenter answers through addItems,
 * which keeps the full response in subList and fills the spinner with an "All" entry plus one
 * entry per subject. Items reach the list adapter only through filter, which runs when a spinner
 * entry is selected and reads from subList.
 */
package com.rentatec.chinmayathaliparamba.ui.materials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.TextView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.material.Material
import com.rentatec.chinmayathaliparamba.helper.DownOpenHelper
import com.rentatec.chinmayathaliparamba.helper.DownloadManagerHelper
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.github.razir.progressbutton.hideProgress
import com.labo.kaji.fragmentanimations.MoveAnimation

import kotlinx.android.synthetic.main.fragment_material.view.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MaterialFragment : BasePresenterFragment<MaterialContract.Presenter>(),
    MaterialContract.View, DownOpenHelper {
    /**
     * Koin builds the presenter with this fragment as its view, so the presenter's callbacks land
     * in the overrides below.
     */
    override val presenter: MaterialContract.Presenter by inject { parametersOf(this) }
    private val adapter: MaterialAdapter by inject { parametersOf(this) }
    private val spinnerFillAdapter: MaterialFilterAdapter by inject { parametersOf(requireActivity()) }
    /**
     * Spinner entries: the "All" placeholder first, then one Material per distinct subject.
     */
    private val fillList: ArrayList<Material> = ArrayList()
    /**
     * The full, unfiltered server list; filter always starts from this copy, so switching subjects
     * never loses items.
     */
    private val subList: ArrayList<Material> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_material, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.material)
        setUp()
    }

    override fun setUp() {
        // Kept hidden until addItems shows it, so an empty list is not displayed while loading.
        view?.rv_materials?.visibility = View.GONE
        view?.rv_materials?.adapter = adapter
        view?.spinner_material_fill?.adapter = spinnerFillAdapter
        // Lets the list adapter route download and open requests back to downloadFile and
        // openFile.
        adapter.setCallBack(this)

        // Called after both adapters are attached, so addItems has somewhere to put the data.
        presenter.getMaterials()

        view?.spinner_material_fill?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val selected = spinnerFillAdapter.getData(position)
                    // For the placeholder entry the subject is "All", which filter treats as no
                    // filter.
                    filter(selected.subject)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    override fun closePage() {
        super.closePage()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // Both entering and leaving use a left move of AppConstants.DURATION; only the enter flag
        // differs.
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    /**
     * Called by the presenter when the server accepts the request.
     */
    override fun addItems(list: ArrayList<Material>) {
        try {
            view?.rv_materials?.visibility = View.VISIBLE
            loadFilter(list)
        } catch (e: Exception) {
        }

    }

    /**
     * Example: subjects [Math, Physics, Math] give spinner entries [All, Math, Physics], keeping
     * the first Material seen for each subject. The subject match here is exact and
     * case-sensitive.
     */
    private fun loadFilter(response: ArrayList<Material>) {
        subList.clear()
        subList.addAll(response)
        fillList.clear()
        fillList.add(Material("All", "All", "All", "All", "All"))
        val subjects = HashSet<String>()
        val distinctItems = ArrayList<Material>()

        // one spinner entry per distinct subject
        for (item in response) {
            if (subjects.add(item.subject))
                distinctItems.add(item)
        }
        fillList.addAll(distinctItems)
        spinnerFillAdapter.addItems(fillList)
    }

    private fun filter(text: String) {
        val filteredlist: ArrayList<Material> = ArrayList()

        // The "All" case copies every item; other subjects match case-insensitively by substring.
        // For example, "math" matches "Applied Mathematics".
        if (text == "All") {
            for (item in subList) {
                filteredlist.add(item)
            }
        } else {
            for (item in subList) {
                if (item.subject.toLowerCase().contains(text.toLowerCase())) {
                    filteredlist.add(item)
                }
            }
        }

        filteredlist.remove(Material("All", "All", "All", "All", "All"))

        // Hands the filtered list to the list adapter.
        adapter.addItems(requireContext(), filteredlist)
    }

    override fun showServerErrorResponse(message: String) {
        view?.rv_materials?.showToast(message)
    }

    override fun showPrograss() {
        view?.progress_bar?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        view?.progress_bar?.visibility = View.GONE
    }

    /**
     * Saves into the same folder that openFile reads from, so a finished download can later be
     * opened by its title.
     */
    override fun downloadFile(url: String, downBtn: TextView) {
        try {
            DownloadManagerHelper(requireContext()).startDownloading(
                "/chinmaya/study materials/",
                url, downBtn
            )
        } catch (e: Exception) {
            // Re-enables the button and restores its Download label so the user can retry.
            downBtn.isEnabled = true
            downBtn.hideProgress(R.string.download)
            showServerErrorResponse("Something Went Wrong!!!")
        }
    }

    override fun openFile(title: String) {
        try {
            DownloadManagerHelper(requireContext()).openFile(title, "/chinmaya/study materials/")
        } catch (e: Exception) {
        }

    }
}
