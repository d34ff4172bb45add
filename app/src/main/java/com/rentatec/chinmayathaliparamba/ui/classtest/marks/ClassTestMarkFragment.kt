/*
 * Hosts the class test marks list and connects a Koin-injected presenter and adapter to the
 * fragment's layout. setUp hides the list, attaches the adapter and asks the presenter to load
 * marks. The presenter then drives the view through showPrograss, then either addItems or
 * showServerErrorResponse, then hidePrograss. The list becomes visible only when addItems delivers
 * data, so after an error it stays hidden.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.marks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.classtest.mark.ClassTestMark
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import kotlinx.android.synthetic.main.fragment_class_test_mark.view.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ClassTestMarkFragment : BasePresenterFragment<ClassTestMarkContract.Presenter>(),
    ClassTestMarkContract.View {

    /**
     * parametersOf(this) hands this fragment to the Koin definitions that build the presenter and
     * the adapter.
     */
    override val presenter: ClassTestMarkContract.Presenter by inject{ parametersOf(this)}
    private val adapter: ClassTestMarkAdapter by inject{ parametersOf(this)}
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_class_test_mark, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }
    override fun setUp() {
        activity?.setTitle(getString(R.string.classtestmarks))
        // Kept hidden until results arrive; addItems makes it visible again.
        view?.rv_class_test_mark?.visibility = View.GONE
        view?.rv_class_test_mark?.adapter = adapter
        // A new request goes out each time onViewCreated runs setUp, including when the view is
        // rebuilt.
        presenter.getClassTests()

    }

    /**
     * Both branches slide from the left for AppConstants.DURATION. The enter flag only tells
     * MoveAnimation whether this is the entering or the exiting transition.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
        else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }
    override fun addItems(list: ArrayList<ClassTestMark>) {
        try {
            view?.rv_class_test_mark?.visibility = View.VISIBLE
            // requireContext throws if the fragment is no longer attached when the response
            // arrives. The catch then discards that update.
            adapter.addItems(requireContext(), list)
        }catch (e:Exception){}
    }
    override fun showServerErrorResponse(message: String) {
        view?.rv_class_test_mark?.showToast( message)
    }
    override fun showPrograss() {
        view?.progress_bar?.visibility = View.VISIBLE     }
    override fun hidePrograss() {
        view?.progress_bar?.visibility = View.GONE
    }
}
