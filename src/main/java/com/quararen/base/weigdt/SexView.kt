/*
 * A small white-text badge whose setSeleted call sets the selected state and the symbol together.
 * The constructor starts it unselected, showing ♀.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quararen.base.R

/**
 * Gender badge: selected = man (♂ on blue), otherwise woman (♀ on pink).
 */
class SexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        setBackgroundResource(R.drawable.base_sex_bg)
        setTextColor(Color.WHITE)
        textSize = 10f
        // Padding is in raw pixels, while textSize 10f is in sp.
        setPadding(8, 0, 8, 0)
        setSeleted(false)
    }

    fun setSeleted(selected: Boolean) {
        isSelected = selected
        text = if (selected) "♂" else "♀"
    }
}
