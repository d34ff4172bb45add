/*
 * Shows one page of timetable entries passed in as fragment arguments. newInstance stores the list
 * in the argument bundle under ARG_PARAM1, and onCreate reads it back into tables. onViewCreated
 * then calls setUp, which builds a fresh adapter, attaches it to the RecyclerView and loads the
 * list into it. The presenter is injected with Koin and receives this fragment as its view.
 */
package com.rentatec.chinmayathaliparamba.ui.timetable.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.timetable.TimeTable
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [TimeTableViewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TimeTableViewFragment : BasePresenterFragment<TimeTableViewContract.Presenter>(),TimeTableViewContract.View {
    /**
     * Null until onCreate reads the arguments; setUp reads it with !!, so it must be set by then.
     */
    private var tables: ArrayList<TimeTable>? = null
    override val presenter:TimeTableViewContract.Presenter by inject{parametersOf(this)}
    lateinit var adapter:TimeTableViewAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tables?.clear()
        arguments?.let {
            tables = this.requireArguments().getParcelableArrayList<TimeTable>(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_time_table_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        adapter= TimeTableViewAdapter()
        // requireView throws if the view has not been created yet, so this only works once
        // onCreateView has returned.
        requireView().findViewById<RecyclerView>(R.id.rv_time_table).adapter=adapter
        adapter.addItems(tables!!)

    }

    companion object {
        fun newInstance(param1:ArrayList<TimeTable> ) =
            TimeTableViewFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_PARAM1, param1)

                }
            }
    }
}
