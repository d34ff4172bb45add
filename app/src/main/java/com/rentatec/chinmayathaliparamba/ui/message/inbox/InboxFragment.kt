/*
 * Shows the student's inbox. After the view is created, it sets the window title, attaches the
 * injected adapter to the recycler view and asks the presenter to load items. The presenter then
 * calls back here to toggle the progress bar, hand over items or show an error toast.
 */
package com.rentatec.chinmayathaliparamba.ui.message.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.message.Inbox
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_inbox.view.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class InboxFragment : BasePresenterFragment<InboxContract.Presenter>(),
    InboxContract.View {


    /**
     * Koin builds the presenter with this fragment as its view, so its callbacks land on the
     * methods below.
     */
    override val presenter : InboxContract.Presenter by inject{ parametersOf(this) }
    private val adapter  : InboxAdapter by inject{ parametersOf(this) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_inbox, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity!!.title = getString(R.string.inbox)
        setUp()
    }

    override fun setUp() {
        // The adapter is attached before the load starts, so items that arrive later have a list
        // to fill.
        view?.rv_inbox!!.adapter=adapter
        presenter.getInboxItems()
    }

    /**
     * Entering and exiting both use the same leftward move.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun addItems(list: ArrayList<Inbox>) {
        try {
            // Any exception, such as requireContext failing once the fragment is detached, is
            // caught and dropped.
            adapter.addItems(requireContext(),list)
        }catch (e:Exception){

        }
    }

    override fun showServerErrorResponse(message: String) {
        view?.rv_inbox?.let { showToast(it,message) }
    }



    override fun showPrograss() {
        try {
            // A reply that arrives after the view is destroyed leaves the screen untouched, and
            // hidePrograss works the same way.
            if (view?.progress_bar!=null){
                view?.progress_bar!!.visibility = View.VISIBLE
            }
        }catch (e:Exception){

        }
    }

    override fun hidePrograss() {
        try {
            if (view?.progress_bar!=null){
                view?.progress_bar!!.visibility = View.GONE
            }
        }catch (e:Exception){

        }
    }



}
