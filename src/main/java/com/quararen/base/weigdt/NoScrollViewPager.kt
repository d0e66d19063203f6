/*
 * Neither intercepts nor handles touches, so finger drags never change pages, while setCurrentItem
 * still pages from code and children still get their own touches.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that pages only from code, never by swiping.
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent): Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false
}
