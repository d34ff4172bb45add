package com.rentatec.chinmayathaliparamba.ui.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.dashboard.DashboardResponse
import com.rentatec.chinmayathaliparamba.data.model.login.Student
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable.DashTableAdapter
import com.rentatec.chinmayathaliparamba.ui.timetable.TimetableListener
import com.rentatec.chinmayathaliparamba.utils.showToast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The home page: a student picker, the grid of page tiles and today's timetable strip. A tile
 * tap goes to the host as a position in MainActivity.onStartDashPage's tables, so the tiles come
 * from the table chosen by the same stored class type and user type.
 */
class DashBoardFragment : BasePresenterFragment<DashBoardContract.Presenter>(), DashBoardContract.View,
    DashAdapter.DashCallBack, TimetableListener {

    override val presenter: DashBoardContract.Presenter by inject { parametersOf(this) }
    private val dashAdapter: DashAdapter by inject()
    private val preference: SharedPrefManager by inject()
    private lateinit var tableAdapter: DashTableAdapter
    private var listener: CallBack? = null

    /**
     * Index of the stored default student in the picker. A selection equal to it is the picker
     * showing the current student, not the user choosing another one.
     */
    private var currentStudent = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement CallBack; any other host fails at attach.
        if (context is CallBack) {
            listener = context
        } else {
            throw RuntimeException("$context must implement DashBoardFragment.CallBack")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dash_board, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.home)
        setUp()
    }

    override fun setUp() {
        val grid = requireView().findViewById<RecyclerView>(R.id.rv_dash)
        grid.layoutManager = GridLayoutManager(requireContext(), 3)
        grid.adapter = dashAdapter
        dashAdapter.setCallBack(this)
        loadTiles()

        val pager = requireView().findViewById<ViewPager>(R.id.dash_pager)
        requireView().findViewById<TabLayout>(R.id.dash_tabs).setupWithViewPager(pager)
        tableAdapter = DashTableAdapter(childFragmentManager)
        pager.adapter = tableAdapter
        tableAdapter.setCallBack(this)

        requireView().findViewById<TextView>(R.id.dash_info).setOnClickListener {
            listener?.onInfoClick()
        }

        requireView().findViewById<Spinner>(R.id.student_spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if (position != currentStudent) {
                        currentStudent = position
                        presenter.setStudent(position)
                        // The class type may differ for the new student, so the tiles are rebuilt too.
                        loadTiles()
                        presenter.getDashData()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    override fun onStart() {
        super.onStart()
        presenter.getDashData()
        presenter.getStudents()
    }

    /**
     * Titles and icons of the tile table MainActivity.onStartDashPage uses: class type 0 has one
     * table; any other class type has one for user type "0" and one for every other user type.
     */
    private fun loadTiles() {
        val titles: Int
        val icons: Int
        if (preference.getClassType() == 0) {
            titles = R.array.dash_titles_class0
            icons = R.array.dash_icons_class0
        } else if (preference.getUserType() == "0") {
            titles = R.array.dash_titles_student
            icons = R.array.dash_icons_student
        } else {
            titles = R.array.dash_titles_parent
            icons = R.array.dash_icons_parent
        }
        val iconArray = resources.obtainTypedArray(icons)
        val iconList = ArrayList<Int>()
        for (i in 0 until iconArray.length()) {
            iconList.add(iconArray.getResourceId(i, 0))
        }
        iconArray.recycle()
        dashAdapter.addItems(resources.getStringArray(titles), iconList)
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * DashTableAdapter keeps every page it has made, so the timetable of a newly picked student
     * goes into a new adapter, with the previous student's pages removed.
     */
    override fun addItems(response: DashboardResponse) {
        val pager = view?.findViewById<ViewPager>(R.id.dash_pager) ?: return
        childFragmentManager.beginTransaction().apply { childFragmentManager.fragments.forEach { remove(it) } }
            .commitNowAllowingStateLoss()
        tableAdapter = DashTableAdapter(childFragmentManager)
        tableAdapter.setCallBack(this)
        pager.adapter = tableAdapter
        tableAdapter.addItems(response.timetable)
    }

    /**
     * Fills the picker with the stored students' names, showing the stored default student.
     */
    override fun getStudents(students: ArrayList<Student>) {
        val spinner = view?.findViewById<Spinner>(R.id.student_spinner) ?: return
        val names = ArrayList<String>()
        for (student in students) {
            names.add(student.name)
        }
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, names)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        currentStudent = students.indexOfFirst { it.id == preference.studentId }.coerceAtLeast(0)
        spinner.adapter = adapter
        if (names.isNotEmpty()) spinner.setSelection(currentStudent)
    }

    override fun showServerErrorResponse(message: String) {
        view?.findViewById<RecyclerView>(R.id.rv_dash)?.showToast(message)
    }

    override fun open(position: Int) {
        listener?.onStartDashPage(position)
    }

    /**
     * Shows today's page, as TimeTableFragment does: Monday to Saturday are pages 0 to 5, and
     * Sunday falls back to Monday.
     */
    override fun setCurrentPage() {
        var index = 0
        when (SimpleDateFormat("EEE", Locale.ENGLISH).format(Calendar.getInstance().time)) {
            "Mon" -> index = 0
            "Tue" -> index = 1
            "Wed" -> index = 2
            "Thu" -> index = 3
            "Fri" -> index = 4
            "Sat" -> index = 5
        }
        view?.findViewById<ViewPager>(R.id.dash_pager)?.setCurrentItem(index, true)
    }

    /**
     * Implemented by the host activity.
     */
    interface CallBack {
        /** A tile was tapped; [position] indexes the current tile table. */
        fun onStartDashPage(position: Int)

        /** The info entry was tapped. */
        fun onInfoClick()
    }
}
