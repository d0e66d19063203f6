package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.quararen.base.R

/**
 * Wealth level badge ("Lv" + level).
 */
class LevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        setBackgroundResource(R.drawable.base_level_bg)
        setTextColor(Color.WHITE)
        textSize = 10f
        setPadding(10, 2, 10, 2)
        // Drawn to a bitmap without a parent: a change of text after a measure reads the layout params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setWealthLevel(0)
    }

    fun setWealthLevel(level: Int) {
        text = "Lv$level"
    }
}
