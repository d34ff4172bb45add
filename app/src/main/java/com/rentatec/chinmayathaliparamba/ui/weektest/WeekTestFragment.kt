/*
 * Hosts the week-test screen, a tab strip bound to a view pager filled by WeekTestAdapter. Once
 * the view exists, setUp wires the tabs and adapter and asks the injected presenter for the
 * schedule. The presenter answers through addItems, showServerErrorResponse and the progress
 * toggles. After items arrive, loadPage moves the pager to the page for today's weekday.
 */
package com.rentatec.chinmayathaliparamba.ui.weektest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ProgressBar

import androidx.viewpager.widget.ViewPager

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.weektest.WeekTest
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.google.android.material.tabs.TabLayout
import com.labo.kaji.fragmentanimations.MoveAnimation

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class WeekTestFragment : BasePresenterFragment<WeekTestContract.Presenter>(), WeekTestContract.View {

    /**
     * Koin passes this fragment in as the presenter's view, so the presenter's callbacks come back
     * to this instance.
     */
    override val presenter: WeekTestContract.Presenter by inject { parametersOf(this@WeekTestFragment) }

    /**
     * Assigned only in setUp, so addItems must not run before setUp.
     */
    lateinit var pagerAdapter: WeekTestAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_week_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment is no longer attached to an activity.
        activity!!.title = getString(R.string.weektest)
        setUp()
    }

    /**
     * Enter and exit both slide from the left for the shared duration.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun setUp() {

        requireView().findViewById<TabLayout>(R.id.tabs_weektest).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.week_test_pager))
        // childFragmentManager keeps the page fragments nested under this fragment's lifecycle.
        pagerAdapter = WeekTestAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.week_test_pager).adapter = pagerAdapter
        // The fetch starts last, so the adapter already exists when addItems is called back.
        presenter.getWeekTests()

    }

    override fun addItems(tests: ArrayList<ArrayList<WeekTest>>) {
        pagerAdapter.addItems(tests)
        // Today's page can only be chosen once the pages exist; a late answer finds no view.
        loadPage()
    }

    override fun showServerErrorResponse(message: String) {
        // The safe calls drop the message silently if the view has already been destroyed.
        view?.findViewById<ViewPager>(R.id.week_test_pager)?.showToast(message)
    }

    override fun showPrograss() {
        // requireView throws once the view is gone, and the empty catch turns a late progress call
        // into a no-op.
        try {
            val pb = requireView().findViewById<ProgressBar>(R.id.progress_bar)
            if(pb != null){
                pb.visibility = View.VISIBLE
            }
        }catch (e : Exception){

        }
    }

    override fun hidePrograss() {
        try {
            val pb = requireView().findViewById<ProgressBar>(R.id.progress_bar)
            if(pb != null){
                pb.visibility = View.GONE
            }
        }catch (e : Exception){

        }
    }

    //Getting current day in week and set to viewpager
    private fun loadPage() {
        // For example, on a Wednesday the format gives "Wed", which maps to 2, the third page. A
        // Sunday falls to else and gives 0, the Monday page.
        var index = 0
        // English day names so the labels below match on any device locale
        val day = SimpleDateFormat("EEE", Locale.ENGLISH).format(Calendar.getInstance().time)

        index = when (day) {
            "Mon" -> 0
            "Tue" -> 1
            "Wed" -> 2
            "Thu" -> 3
            "Fri" -> 4
            "Sat" -> 5
            else -> 0
        }

        // The page scroll is animated, and it is skipped if the view no longer exists.
        view?.findViewById<ViewPager>(R.id.week_test_pager)?.setCurrentItem(index, true)

    }

}
