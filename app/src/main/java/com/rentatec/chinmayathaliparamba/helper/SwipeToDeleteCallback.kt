/*
 * Draws a red strip behind a swiped row that grows with the swipe distance, and rejects drag
 * moves; the delete action itself is left to the subclass's onSwiped.
 */
package com.rentatec.chinmayathaliparamba.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-left-or-right to delete, with no drag; a red background shows behind the row while it is
 * swiped. Subclasses implement onSwiped.
 */
abstract class SwipeToDeleteCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /**
     * One drawable is reused for every frame; only its bounds change.
     */
    private val background = ColorDrawable(Color.RED)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        // A positive dX means the row is moving right: with dX = 120, the strip runs from
        // itemView.left to left + 120. With dX = -120, it runs from right - 120 to right. A dX of
        // 0 falls to the else branch and gives a zero-width strip.
        if (dX > 0) {
            background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
        } else {
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
        }
        background.draw(c)
        // The strip is drawn before super so that the row, which super draws at its offset, is
        // painted on top of it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
