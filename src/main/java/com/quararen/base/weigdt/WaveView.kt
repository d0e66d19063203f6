/*
 * Draws expanding, fading circles from the view centre. While running, onDraw records a birth time
 * every speed ms, drops circles older than duration, draws the rest with a size and alpha taken
 * from their age, and schedules its own next frame.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * Water ripple: after start() a circle appears every [speed] ms and grows from [initialRadius] to
 * the view's edge over [duration] ms while fading out.
 */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var duration = 2000L
    var speed = 500
    var initialRadius = 0f
    var interpolator: Interpolator = LinearInterpolator()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var colorAlpha = 255
    /**
     * Each entry is a circle's creation time in ms.
     */
    private val circles = ArrayList<Long>()
    private var lastCreateTime = 0L
    private var running = false

    fun setColor(color: Int) {
        paint.color = color
        // The colour's own alpha is kept because onDraw overwrites paint.alpha on every frame with
        // a fade that starts from it.
        colorAlpha = Color.alpha(color)
    }

    fun setStyle(style: Paint.Style) {
        paint.style = style
    }

    fun start() {
        running = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val now = System.currentTimeMillis()
        if (running && now - lastCreateTime >= speed) {
            circles.add(now)
            lastCreateTime = now
        }
        val maxRadius = Math.min(width, height) / 2f
        val iterator = circles.iterator()
        while (iterator.hasNext()) {
            val age = now - iterator.next()
            if (age >= duration) {
                iterator.remove()
                continue
            }
            // For example, with a linear interpolator, duration 2000 and age 500, fraction is
            // 0.25, so alpha 255 becomes 191. In a 200 by 300 view maxRadius is 100, and
            // initialRadius 20 gives a radius of 40.
            val fraction = interpolator.getInterpolation(age.toFloat() / duration)
            paint.alpha = (colorAlpha * (1 - fraction)).toInt()
            canvas.drawCircle(width / 2f, height / 2f, initialRadius + (maxRadius - initialRadius) * fraction, paint)
        }
        if (running) postInvalidateDelayed(16)
    }
}
