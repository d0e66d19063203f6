/*
 * Rotates a url list through a row of round images: setData builds min(count, list size)
 * CircleImage children, show fills child i with item (first + i) mod size, and a self-reposting
 * Runnable moves first on by one. That Runnable is posted only when items outnumber children, and
 * removed on new data and on detach.
 */
package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quararen.base.utils.ImageLoader
import com.quararen.base.weigdt.CircleImage

/**
 * Shows [setData]'s list a few items (image urls) at a time and moves on by one item every
 * [TURN_MS] ms.
 */
class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val items = ArrayList<String>()
    private var first = 0

    private val turn = object : Runnable {
        override fun run() {
            first = (first + 1) % items.size
            show()
            postDelayed(this, TURN_MS)
        }
    }

    /** [count] items are shown at once; [extra] is not used. */
    fun setData(data: List<String>, extra: Any?, count: Int) {
        items.clear()
        items.addAll(data)
        first = 0
        removeCallbacks(turn)
        removeAllViews()
        // Each image is 24dp square with a sixth of that as end margin; at density 3 that is 72px
        // with a 12px margin.
        val size = (ITEM_DP * resources.displayMetrics.density).toInt()
        for (i in 0 until Math.min(count, items.size)) {
            addView(CircleImage(context), LayoutParams(size, size).apply { marginEnd = size / 6 })
        }
        show()
        if (items.size > childCount) postDelayed(turn, TURN_MS)
    }

    private fun show() {
        for (i in 0 until childCount) {
            // With 5 items, 3 children and first at 4, the children show items 4, 0 and 1.
            ImageLoader.load(context, items[(first + i) % items.size], getChildAt(i) as CircleImage)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TURN_MS = 3000L
        private const val ITEM_DP = 24
    }
}
