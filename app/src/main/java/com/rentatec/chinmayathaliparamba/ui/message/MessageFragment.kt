/*
 * Shows the message menu as three cards and passes each tap to the hosting activity as an index.
 * onAttach requires the host to implement MessageListener and keeps it. onDetach clears it, so a
 * tap after detach is dropped by the safe call. The presenter is injected with this fragment as
 * its view.
 */
package com.rentatec.chinmayathaliparamba.ui.message

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.cardview.widget.CardView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.labo.kaji.fragmentanimations.MoveAnimation
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Index sent to onCardClicked for the inbox card; sent items use 1 and compose uses 2, and the
 * host decides what each index opens.
 */
internal const val ARG_INBOX = 0

internal const val ARG_SENT = 1

internal const val ARG_COMPOSE = 2

class MessageFragment : BasePresenterFragment<MessageContract.Presenter>(),MessageContract.View {
    private var listener: MessageListener? = null

    override val presenter by inject<MessageContract.Presenter>{ parametersOf(this)}

    /**
     * Both branches build the same leftward move, so entering and leaving slide the same way, and
     * nextAnim is ignored.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter){

            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)


        }else{

            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)

        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity!!.setTitle(getString(R.string.message))
        setUp()
    }

    override fun setUp() {

        // Each lookup is forced non-null, so the layout must contain all three card ids or setUp
        // throws.
        view?.findViewById<CardView>(R.id.card_inbox)!!.setOnClickListener { listener?.onCardClicked(ARG_INBOX) }
        view?.findViewById<CardView>(R.id.card_sent_item)!!.setOnClickListener { listener?.onCardClicked(ARG_SENT) }
        view?.findViewById<CardView>(R.id.card_compose)!!.setOnClickListener { listener?.onCardClicked(ARG_COMPOSE) }

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MessageListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    interface MessageListener {
        fun onCardClicked(position: Int)
    }


}
