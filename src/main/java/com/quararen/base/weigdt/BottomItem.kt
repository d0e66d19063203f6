/*
 * Builds a bottom bar tab from an inflated layout. setIcons stores the normal and checked icon ids
 * and the label, and each later setChecked call picks the icon and text colour from them.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quararen.base.R
import com.quararen.base.weigdt.tab.BaseTabItem

/**
 * Bottom bar item: icon (checked icon when selected), text and unread badge.
 */
class BottomItem(context: Context) : BaseTabItem(context) {

    private val iconView: ImageView
    private val textView: TextView
    private val unreadView: TextView
    /**
     * Both icon ids stay 0 until setIcons runs, so a setChecked call before it passes 0 to
     * setImageResource.
     */
    private var normalIcon = 0
    private var checkedIcon = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.base_bottom_item, this, true)
        iconView = findViewById(R.id.bottom_icon_iv)
        textView = findViewById(R.id.bottom_text_tv)
        unreadView = findViewById(R.id.bottom_unread_tv)
    }

    fun setIcons(normalIcon: Int, checkedIcon: Int, text: String) {
        this.normalIcon = normalIcon
        this.checkedIcon = checkedIcon
        textView.text = text
        // Every newly configured tab starts in the unchecked look.
        setChecked(false)
    }

    /** Shows the count on the badge ("99+" above 99); 0 or less hides it. */
    fun setUnReadNum(num: Int) {
        unreadView.visibility = if (num > 0) View.VISIBLE else View.GONE
        // The text is set even when the badge is hidden; for example, 150 shows 99+ and 7 shows 7.
        unreadView.text = if (num > 99) "99+" else num.toString()
    }

    override fun setChecked(checked: Boolean) {
        iconView.setImageResource(if (checked) checkedIcon else normalIcon)
        textView.setTextColor(if (checked) Color.parseColor("#FF6B8A") else Color.parseColor("#999999"))
    }
}
