/*
 * Shows stored push messages in a RecyclerView and lets the user swipe a row away to delete it.
 * setUp hides the list, attaches the adapter, divider and swipe handler, then asks the presenter
 * to load messages. The presenter answers through addItems, which makes the list visible. A swipe
 * runs adapter.removeAt, which calls back into deletePush here, which passes the id to the
 * presenter.
 */
package com.rentatec.chinmayathaliparamba.ui.pushnotification

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.pushmsg.PushMsg
import com.rentatec.chinmayathaliparamba.helper.SwipeToDeleteCallback
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterActivity

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class PushNotificationActivity : BasePresenterActivity<PushContract.Presenter>(),
        PushContract.View, PushAdapter.PushListener {

    /**
     * Koin supplies the presenter and passes this activity as its view.
     */
    override val presenter: PushContract.Presenter by inject { parametersOf(this) }

    /**
     * Also resolved lazily through Koin, so it is created on its first use in setUp.
     */
    val adapter: PushAdapter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_notification)
        setUp()
    }

    override fun setUp() {
        setTitle(getString(R.string.notifications))
        // Stays hidden until addItems makes it visible after loading.
        findViewById<RecyclerView>(R.id.rv_push)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_push)?.adapter = adapter
        // Must be set before any swipe, because removeAt reaches deletePush only through this
        // listener.
        adapter.setCallBack(this)
        findViewById<RecyclerView>(R.id.rv_push)?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        val swipeHandler = object : SwipeToDeleteCallback(this) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The holder's current adapter position picks the message to remove.
                adapter.removeAt(viewHolder.adapterPosition)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.rv_push))
        try {
            // PushPresenter loads synchronously, so addItems runs before this call returns.
            presenter.getMsg(this)
        } catch (e: Exception) {

        }
    }

    override fun addItems(list: ArrayList<PushMsg>) {
        findViewById<RecyclerView>(R.id.rv_push).visibility = View.VISIBLE
        adapter.addItems(list)
    }

    /**
     * Only removes the stored message; the adapter drops the row itself after this call.
     */
    override fun deletePush(id: Int) {
        try {
            presenter.deletePush(this, id)
        } catch (e: Exception) {
        }
    }


}
