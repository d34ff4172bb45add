package com.rentatec.chinmayathaliparamba.ui.todo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.todo.ToDo
import com.rentatec.chinmayathaliparamba.helper.SwipeToDeleteCallback
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.ui.todo.addtodo.AddTodoDialog
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_to_do.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ToDoFragment : BasePresenterFragment<TodoContract.Presenter>(), TodoContract.View, TodoAdapter.TodoListener, AddTodoDialog.DismissListener {

    /**
     * Resolved lazily from Koin with this fragment as the parameter, so the presenter is created
     * on first use in setUp.
     */
    override val presenter by inject<TodoContract.Presenter> { parametersOf(this) }
    /**
     * Injected the same way; setUp then registers this fragment as the adapter's delete listener.
     */
    private val todoAdapter : TodoAdapter by inject{parametersOf(this)}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_to_do, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        // Hidden until addItems runs, so if no list ever arrives the RecyclerView stays hidden.
        rv_todo?.visibility = View.GONE
        rv_todo?.adapter = todoAdapter
        todoAdapter.setCallBack(this)
        rv_todo?.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        // Swiping a row removes it and deletes the matching todo
        val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                todoAdapter.removeAt(viewHolder.adapterPosition)
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(rv_todo)

        // Requested only after the adapter and swipe handling are attached, so any result lands in
        // a list that is ready for it.
        presenter.getTodo()

        add_todo_btn?.setOnClickListener {
            // A new dialog is made on every click, and setCallBack(this) lets its dismissal reach
            // dissmissAddDialog.
            val todoDialog = AddTodoDialog()
            todoDialog.setCallBack(this)
            todoDialog.show(childFragmentManager,null)
        }
    }

    override fun addItems(list: ArrayList<ToDo>) {
       // Any exception is swallowed, including requireContext throwing when the fragment is no
       // longer attached, so a result that arrives late is dropped without notice.
       try {
           rv_todo?.visibility = View.VISIBLE
           todoAdapter.addItems(requireContext(),list)
       }catch (e :Exception){}
    }

    override fun showServerErrorResponse(message: String) {
        // The toast is anchored on the list view, so once the view is gone rv_todo is null and the
        // message is skipped.
        rv_todo?.let {
            showToast(it,message)
        }

    }

    override fun showServerSuccessResponse(message: String) {
        rv_todo?.let {
            showToast(it,message)
        }
    }

    /**
     * Called by the adapter on a swipe before the row leaves its list; it only forwards the id to
     * the presenter.
     */
    override fun deleteTodo(id: String) {
        presenter.deleteTodo(id)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Both branches build the same left move over AppConstants.DURATION; only the enter flag
        // passed on differs.
        if (enter){
            return MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }else{
            return  MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)

        }
    }

    override fun showPrograss() {
        progress_bar?.visibility = View.VISIBLE

    }

    override fun hidePrograss() {
        progress_bar?.visibility = View.GONE
    }

    override fun dissmissAddDialog() {
        presenter.getTodo()
    }


}
