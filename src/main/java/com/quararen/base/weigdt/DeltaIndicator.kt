/*
 * Lays out its children in a row and draws a triangle on their bottom edge under the chosen child.
 * moveIndicator stores the index and fractional offset, marks only that child as selected and asks
 * for a redraw, and dispatchDraw places the triangle from those values.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of tabs (its children) with a small triangle under the selected one.
 */
class DeltaIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF6B8A") }
    private val path = Path()
    private var index = 0
    private var offset = 0f

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs after the XML children exist, so the first tab starts selected.
        moveIndicator(0, 0f)
    }

    /** Selects tab [index] and puts the triangle under it, shifted by [offset] tab widths. */
    fun moveIndicator(index: Int, offset: Float) {
        this.index = index
        this.offset = offset
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = getChildAt(index) ?: return
        val size = height / 6f
        // For example, with tab left 200, width 100, offset 0.3 and height 60, x is 280 and size
        // is 10, so the base runs from 270 to 290 on the bottom and the apex sits at y 50.
        val x = tab.left + tab.width * (0.5f + offset)
        path.reset()
        path.moveTo(x - size, height.toFloat())
        path.lineTo(x + size, height.toFloat())
        path.lineTo(x, height - size)
        path.close()
        canvas.drawPath(path, paint)
    }
}
