/*
 * Fades a tab title's text between normalColor and selectedColor in step with scroll progress.
 * Once a page settles, it sets 22sp white for the selected title and 16sp translucent white for
 * the others.
 */
package com.quararen.comp_cardswipe

import android.content.Context
import android.graphics.Color

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MeetPagerTitleView(context: Context?) : SimplePagerTitleView(context) {

    /**
     * A leavePercent of 0 keeps selectedColor and 1 reaches normalColor.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor))
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor))
    }

    override fun onSelected(index: Int, totalCount: Int) {
        textSize = 22.0f
        setTextColor(Color.parseColor("#FFFFFF"))
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        textSize = 16.0f
        setTextColor(Color.parseColor("#b3ffffff"))
    }
}
