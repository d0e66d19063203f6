/*
 * A swipe predicate for the card layout manager that allows swiping at all times.
 */
package com.quararen.comp_cardswipe

import com.quararen.comp_cardswipe.manager.CardLayoutManager

/**
 * 滑动是否允许的开关
 */
internal object SwipeAlwaysAllowed: CardLayoutManager.CanSwipePredicate {
    override fun canSwipe(): Boolean {
        return true
    }
}
