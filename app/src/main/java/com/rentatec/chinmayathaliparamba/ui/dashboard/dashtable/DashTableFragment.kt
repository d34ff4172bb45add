/*
 * Shows one pager page's timetable entries in a RecyclerView. newInstance stores the list in the
 * arguments bundle. onCreate reads it back into tables. onViewCreated then calls setUp, which
 * builds a DashViewAdapter, attaches it to the inflated list and loads the entries. The presenter
 * is injected lazily and receives this fragment as its view.
 */
package com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTable
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment

import kotlinx.android.synthetic.main.fragment_dash_table.view.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * newInstance and onCreate must use this same key to write and read the entry list.
 */
private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [DashTableFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DashTableFragment : BasePresenterFragment<DashTableContract.Presenter>(),
    DashTableContract.View {
    /**
     * Koin resolves the presenter on first access and passes this fragment as the parameter, which
     * becomes the presenter's view.
     */
    override val presenter: DashTableContract.Presenter by inject {
        parametersOf(this)
    }

    override fun closePage() {
        super.closePage()
    }

    private var tables: ArrayList<TimeTable>? = null
    lateinit var adapter: DashViewAdapter

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment DashTableFragment.
         */
        fun newInstance(param1: ArrayList<TimeTable>) =
            DashTableFragment().apply {
                arguments = Bundle().apply {
                    // Storing the list as a parcelable list requires TimeTable to be Parcelable.
                    putParcelableArrayList(ARG_PARAM1, param1)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // tables stays null when no arguments were set, and setUp's non-null assertion then
            // throws, so instances should come from newInstance.
            tables = it.getParcelableArrayList(ARG_PARAM1)
        }
    }

    override fun setUp() {
        adapter = DashViewAdapter()
        view?.rv_dash_time_table?.adapter = adapter
        adapter.addItems(tables!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dash_table, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp needs the inflated view to find the list, which is why it runs here and not in
        // onCreate.
        setUp()
    }

}
