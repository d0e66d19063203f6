package com.quararen.comp_cardswipe.manager

import androidx.recyclerview.widget.RecyclerView

interface CardSwipeListener<T> {
    /** The top card left the deck to [direction] (ItemTouchHelper.LEFT / RIGHT); [t] was removed from the list. */
    fun onSwiped(viewHolder: RecyclerView.ViewHolder, t: T, direction: Int)

    /** The top card is being dragged; [ratio] runs from -1 (left) to 1 (right). */
    fun onSwiping(viewHolder: RecyclerView.ViewHolder, ratio: Float, direction: Int)

    /** The drag ended. */
    fun onSwipeReset()
}
