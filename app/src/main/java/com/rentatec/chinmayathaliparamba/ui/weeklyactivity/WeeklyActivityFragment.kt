/*
 * Hosts the weekly activity list screen. Koin supplies the presenter and the adapter, each built
 * with this fragment as parameter. Once the view exists, setUp titles the activity, attaches the
 * hidden list and asks the presenter to fetch; the presenter then drives the screen through the
 * progress, addItems and error callbacks. The list becomes visible only when items arrive, so
 * after a failure only the toast appears.
 */
package com.rentatec.chinmayathaliparamba.ui.weeklyactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.weeklyactivity.WeeklyActivity
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import kotlinx.android.synthetic.main.fragment_weekly_activity.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class WeeklyActivityFragment : BasePresenterFragment<WeeklyActivityContract.Presenter>(),
    WeeklyActivityContract.View {

    override val presenter: WeeklyActivityContract.Presenter by inject(parameters = { parametersOf(this) })
    private val adapter: WeeklyActivityAdapter by inject(parameters = { parametersOf(this) })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_weekly_activity, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        activity!!.title = getString(R.string.weekly_activity)
        // Hidden until addItems supplies data, so the adapter's empty row is not shown while
        // loading.
        rv_week_activity.visibility=View.GONE
        rv_week_activity.adapter = adapter
        presenter.getWeeklyActivitys()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Enter and exit use the same leftward move with the shared duration; only the enter flag
        // passed along differs.
        return if (enter)
            MoveAnimation.create(
                MoveAnimation.LEFT, enter,
                AppConstants.DURATION
            ) else MoveAnimation.create(
            MoveAnimation.LEFT,
            enter, AppConstants.DURATION
        )
    }

    override fun addItems(list: ArrayList<WeeklyActivity>) {
        try {
            rv_week_activity.visibility=View.VISIBLE
            // The adapter needs a context to load its heading colour array.
            adapter.addItems(requireContext(),list)
        }catch (e:Exception){

        }
    }

    override fun showServerErrorResponse(message:String) {
        // With synthetic view access the list is null once the fragment's view is gone, and then
        // no toast is shown.
        rv_week_activity?.let { showToast(it,message) }
    }

    override fun showPrograss() {
        try {
            if (progress_bar!=null) {
                progress_bar.visibility = View.VISIBLE
            }
        }catch (ex:Exception){}
    }

    override fun hidePrograss() {
        try {
            if (progress_bar!=null){
                progress_bar.visibility = View.GONE
            }
        }catch (ex:Exception){}
    }
}
