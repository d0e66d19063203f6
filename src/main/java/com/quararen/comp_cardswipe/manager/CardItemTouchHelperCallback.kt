/*
 * Drives card swipes for an ItemTouchHelper. onChildDraw tilts the moving card and reports
 * progress; onSwiped removes the card's item from dataList, refreshes the adapter and reports the
 * item; and clearView resets the tilt. Swipes start only through startSwipe, so this works with
 * CardLayoutManager's touch listener.
 */
package com.quararen.comp_cardswipe.manager

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipes of the top card (started by [CardLayoutManager]) to the left or right: the card's item is
 * removed from [dataList] and reported to the [CardSwipeListener].
 */
class CardItemTouchHelperCallback<T>(
    private val adapter: RecyclerView.Adapter<*>,
    private val dataList: MutableList<T>
) : ItemTouchHelper.Callback() {

    private var listener: CardSwipeListener<T>? = null

    fun setListener(listener: CardSwipeListener<T>) {
        this.listener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    /**
     * Turned off so a plain drag can't start a swipe; only startSwipe can.
     */
    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Drops the swiped card's touch listener so it can't start another swipe.
        viewHolder.itemView.setOnTouchListener(null)
        // The swiped card's layoutPosition is taken as its index in dataList, so the adapter and
        // the list must stay in step.
        val item = dataList.removeAt(viewHolder.layoutPosition)
        adapter.notifyDataSetChanged()
        listener?.onSwiped(viewHolder, item, direction)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // With the default threshold of 0.5 and a width of 1000, a dX of -250 gives a ratio of
            // -0.5, a -7.5 degree tilt and LEFT.
            val ratio = (dX / (recyclerView.width * getSwipeThreshold(viewHolder))).coerceIn(-1f, 1f)
            viewHolder.itemView.rotation = ratio * MAX_ROTATION
            val direction = if (ratio < 0) ItemTouchHelper.LEFT else if (ratio > 0) ItemTouchHelper.RIGHT else 0
            listener?.onSwiping(viewHolder, ratio, direction)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.rotation = 0f
        listener?.onSwipeReset()
    }

    companion object {
        private const val MAX_ROTATION = 15f
    }
}
