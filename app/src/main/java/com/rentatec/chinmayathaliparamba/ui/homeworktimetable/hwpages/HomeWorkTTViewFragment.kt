package com.rentatec.chinmayathaliparamba.ui.homeworktimetable.hwpages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.homeworktimetable.HomeWorkTT
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [HomeWorkTTViewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeWorkTTViewFragment : BasePresenterFragment<HomeWorkTTViewContract.Presenter>(),
    HomeWorkTTViewContract.View {
    /**
     * Resolved lazily on first use, with this fragment passed as the view.
     */
    override val presenter: HomeWorkTTViewContract.Presenter by inject { parametersOf(this) }


    lateinit var adapter: HomeWorkTTViewAdapter

    override fun closePage() {
        super<HomeWorkTTViewContract.View>.closePage()

    }


    private var homeWorks: ArrayList<HomeWorkTT>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays null if no list was passed in; setUp then adds nothing and the adapter shows
            // its empty row.
            homeWorks = it.getParcelableArrayList(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_work_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * Called from onViewCreated, so view is set here; the !! throws if the layout has no
     * rv_hw_view.
     */
    override fun setUp() {
        // A new adapter is built each time the view is created, filled again from homeWorks.
        adapter = HomeWorkTTViewAdapter()
        view?.findViewById<RecyclerView>(R.id.rv_hw_view)!!.adapter = adapter
        homeWorks?.let { adapter.addItems(it) }
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment HomeWorkTTViewFragment.
         */
        @JvmStatic
        fun newInstance(param1: ArrayList<HomeWorkTT>) =
            HomeWorkTTViewFragment().apply {
                // The list goes into the arguments bundle, which the framework keeps when it
                // recreates the fragment, so onCreate can read it back.
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_PARAM1, param1)
                }
            }
    }
}
