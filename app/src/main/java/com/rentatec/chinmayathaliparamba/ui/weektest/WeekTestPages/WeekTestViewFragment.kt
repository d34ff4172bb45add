/*
 * Shows a list of week tests passed in through fragment arguments. newInstance stores the list in
 * a Bundle under ARG_PARAM1, and onCreate reads it back into weekTests. Once the layout is
 * inflated, onViewCreated calls setUp, which creates the adapter, attaches it to rv_week_test and
 * loads the list if one was given. The presenter is injected through Koin with this fragment
 * passed as its parameter.
 */
package com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestPages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.weektest.WeekTest
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [WeekTestViewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WeekTestViewFragment : BasePresenterFragment<WeekTestViewContract.Presenter>(),
    WeekTestViewContract.View {

    /**
     * Koin resolves this lazily on first access, and parametersOf hands this fragment to the
     * presenter definition.
     */
    override val presenter: WeekTestViewContract.Presenter by inject {
        parametersOf(this@WeekTestViewFragment)

    }
    lateinit var adapter: WeekTestViewAdapter
    private var weekTests: ArrayList<WeekTest>? = null
    override fun closePage() {
        super<WeekTestViewContract.View>.closePage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        arguments?.let {
            // Uses the same ARG_PARAM1 key that newInstance writes. The list stays null when the
            // fragment has no arguments.
            weekTests=arguments!!.getParcelableArrayList(ARG_PARAM1)

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
// Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_week_test_view, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * Must run after the view exists, because requireView throws before then, so it is called from
     * onViewCreated. With no list argument the adapter stays empty and shows one placeholder row.
     */
    override fun setUp() {
        adapter= WeekTestViewAdapter()
        val rvOut=requireView().findViewById<RecyclerView>(R.id.rv_week_test)
        rvOut.adapter=adapter
        if (weekTests!=null)
            adapter.addItems(weekTests!!)
    }
    companion object{
        @JvmStatic
        fun newInstance(param1: ArrayList<WeekTest>) =
            WeekTestViewFragment().apply {
                // putParcelableArrayList requires the WeekTest elements to be Parcelable.
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_PARAM1, param1)
                }
            }
    }
}
