/*
 * Shows homework as one swipeable page per weekday, with tabs above, and pulls the data through an
 * injected presenter. Once the view exists, setUp links the tabs and pager, installs the adapter,
 * and then asks the presenter for homework. The presenter calls back showPrograss, then addItems
 * or showServerErrorResponse, and then hidePrograss. When the pages arrive, the pager jumps to
 * today's weekday, and callbacks that come after the view is gone do nothing.
 */
package com.rentatec.chinmayathaliparamba.ui.homeworktimetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ProgressBar

import androidx.viewpager.widget.ViewPager

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.homeworktimetable.HomeWorkTT
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.google.android.material.tabs.TabLayout
import com.labo.kaji.fragmentanimations.MoveAnimation

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HomeWorkTTFragment : BasePresenterFragment<HomeWorkTTContract.Presenter>(), HomeWorkTTContract.View {

    /**
     * Koin builds the presenter with this fragment passed in as its view, so the presenter's
     * callbacks land on this instance.
     */
    override val presenter: HomeWorkTTContract.Presenter by inject { parametersOf(this) }

    /**
     * Assigned in setUp before the request is sent, so it is initialised by the time addItems
     * runs.
     */
    lateinit var pagerAdapter: HomeWorkTTAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_work_tt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the host activity's title to the homework string each time the view is created.
        activity!!.setTitle(getString(R.string.homework))
        setUp()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Entering and leaving both slide toward the left with the shared duration.
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    /**
     * The tabs are bound to the pager and the adapter is set before the request goes out, so the
     * results have somewhere to land. Today's page is selected once the pages arrive.
     */
    override fun setUp() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.home_work_tabs)
        // Tab labels come from the adapter's page titles, so the tabs show weekday names once the
        // pages arrive.
        tabLayout.setupWithViewPager(requireView().findViewById(R.id.home_work_pager))
        pagerAdapter = HomeWorkTTAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.home_work_pager).adapter = pagerAdapter
        presenter.getHomeWorks()
    }

    override fun showPrograss() {
        // If the view is missing, requireView throws, and the empty catch turns that into a no-op
        // so a late callback cannot crash.
        try {
            if (requireView().findViewById<ProgressBar>(R.id.progress_bar) != null) {
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }
    }

    override fun hidePrograss() {
        // Uses the same guard as showPrograss, so nothing happens once the view is gone.
        try {
            if (requireView().findViewById<ProgressBar>(R.id.progress_bar) != null) {
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    override fun addItems(list: ArrayList<ArrayList<HomeWorkTT>>) {
        // The pages must be in place before loadPage selects one, so the adapter is filled first.
        pagerAdapter.addItems(list)
        loadPage()
    }

    override fun showServerErrorResponse(message: String) {
        // A late failure may come after the view is gone; then nothing is shown.
        val view = view?.findViewById<View>(R.id.home_work_pager) ?: return
        showToast(view, message)
    }

    private fun loadPage(){
        // English day names so the comparison below works on any device locale
        val formatter = SimpleDateFormat("EEE", Locale.ENGLISH)
        val date = Calendar.getInstance().time
        val dayOfTheWeek: String = formatter.format(date)

        // Called when the pages arrive, which may be after the view is gone.
        val viewPager = view?.findViewById<ViewPager>(R.id.home_work_pager) ?: return

        // Mon through Sat map to pages 0 to 5, and Sunday falls back to 0. For example, a Thursday
        // formats as "Thu" and scrolls smoothly to page 3.
        when(dayOfTheWeek){
            "Mon" -> viewPager.setCurrentItem(0, true)
            "Tue" -> viewPager.setCurrentItem(1, true)
            "Wed" -> viewPager.setCurrentItem(2, true)
            "Thu" -> viewPager.setCurrentItem(3, true)
            "Fri" -> viewPager.setCurrentItem(4, true)
            "Sat" -> viewPager.setCurrentItem(5, true)
            else -> {
                viewPager.setCurrentItem(0, true)
            }
        }
    }
}
