/*
 * Lays out up to SHOW_COUNT cards at the top, centred, scaling down and lowering each deeper card.
 * Only the top card gets a touch listener, which starts an ItemTouchHelper swipe on finger-down.
 * CardItemTouchHelperCallback removes the swiped item, so the next layout moves every card up.
 */
package com.quararen.comp_cardswipe.manager

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Stacks the first [SHOW_COUNT] cards, item 0 on top and each lower card a little smaller and
 * lower. Touching the top card starts a swipe while the [CanSwipePredicate] allows it.
 */
class CardLayoutManager(
    private val recyclerView: RecyclerView,
    private val itemTouchHelper: ItemTouchHelper
) : RecyclerView.LayoutManager() {

    interface CanSwipePredicate {
        fun canSwipe(): Boolean
    }

    private var canSwipePredicate: CanSwipePredicate? = null

    @SuppressLint("ClickableViewAccessibility")
    private val topCardTouchListener = View.OnTouchListener { view, event ->
        if (event.actionMasked == MotionEvent.ACTION_DOWN && canSwipePredicate?.canSwipe() != false) {
            itemTouchHelper.startSwipe(recyclerView.getChildViewHolder(view))
        }
        // Returning false leaves the touch to the view's other handlers.
        false
    }

    fun setCanSwipePredicate(predicate: CanSwipePredicate) {
        canSwipePredicate = predicate
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every pass starts from scrap, so the stack is rebuilt from the beginning.
        detachAndScrapAttachedViews(recycler)
        // The deepest card is added first, so position 0 is added last and drawn on top; with 5
        // items, only positions 2, 1 and 0 are added.
        for (position in Math.min(itemCount, SHOW_COUNT) - 1 downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val cardWidth = getDecoratedMeasuredWidth(view)
            val cardHeight = getDecoratedMeasuredHeight(view)
            val left = (width - cardWidth) / 2
            layoutDecoratedWithMargins(view, left, paddingTop, left + cardWidth, paddingTop + cardHeight)
            view.scaleX = 1 - position * SCALE_GAP
            view.scaleY = 1 - position * SCALE_GAP
            // For example, position 2 with a card height of 1000 gets scale 0.84 and is shifted
            // down 120 px.
            view.translationY = position * cardHeight * TRANSLATION_GAP
            // Setting null clears any listener that a recycled view kept from being the top card.
            view.setOnTouchListener(if (position == 0) topCardTouchListener else null)
        }
    }

    companion object {
        const val SHOW_COUNT = 3
        private const val SCALE_GAP = 0.08f
        private const val TRANSLATION_GAP = 0.06f
    }
}
