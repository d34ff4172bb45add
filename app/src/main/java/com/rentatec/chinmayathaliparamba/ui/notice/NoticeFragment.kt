/*
 * Fragment that hosts the notice list. After the view is created, setUp hides the list, attaches
 * the adapter and asks the presenter to load notices. The presenter then calls back into
 * showProgress, addItems or showServerErrorResponse, and hideProgress. The list is made visible
 * only in addItems, so after a failed load it stays hidden and a toast shows the message. Koin
 * supplies both the presenter and the adapter, each given this fragment as a parameter.
 */
package com.rentatec.chinmayathaliparamba.ui.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ProgressBar

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.notice.Notice
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_notice.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class NoticeFragment : BasePresenterFragment<NoticeContract.Presenter>(),NoticeContract.View{

    override val presenter: NoticeContract.Presenter by inject { parametersOf(this) }

    private val adapter: NoticeAdapter by inject { parametersOf(this) }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }
    override fun setUp() {
        activity!!.setTitle(getString(R.string.notice))
        // Kept hidden until addItems runs. Otherwise the empty adapter would show its one
        // empty-view row while loading.
        rv_notice.visibility=View.GONE
        rv_notice.adapter=adapter
        // Must come after the adapter is attached, because the response callback fills this
        // adapter.
        presenter.getNotices()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {

        return if (enter)
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        else
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
    }

    override fun addItems(list: ArrayList<Notice>) {
        try {
            rv_notice.visibility=View.VISIBLE
            // requireContext throws once the fragment is detached from its context, and the catch
            // then drops the result.
            adapter.addItems(requireContext(),list)
        }catch (e:Exception){
            // Ignored when the view is no longer available
        }
    }

    override fun showServerErrorResponse(message: String) {
        // rv_notice is null once the view is gone, and then no toast is shown.
        rv_notice?.let { showToast(it, message) }
    }

    override fun hideProgress() {
        // view is null after the view is destroyed, so a late callback does nothing here.
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility=View.GONE
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility=View.VISIBLE
    }

}
