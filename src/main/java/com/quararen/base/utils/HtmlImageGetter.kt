package com.quararen.base.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quararen.ut.DensityUtils

/**
 * Gives the images of Html.fromHtml, sizeDp high: a source holding one of the tags gets an empty
 * placeholder (the caller puts its own image there), any other is loaded by Glide (URLs and
 * file:///android_asset/ paths) and shown in the text once loaded.
 */
class HtmlImageGetter(
    private val context: Context,
    private val textView: TextView,
    private val sizeDp: Int,
    private val tags: List<String>
) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val size = DensityUtils.dp2px(sizeDp.toFloat())
        val drawable = LevelListDrawable()
        drawable.addLevel(0, 0, ColorDrawable(Color.TRANSPARENT))
        drawable.setBounds(0, 0, size, size)
        if (tags.any { source.contains(it) }) return drawable
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val width = if (resource.intrinsicHeight > 0) size * resource.intrinsicWidth / resource.intrinsicHeight else size
                resource.setBounds(0, 0, width, size)
                drawable.addLevel(1, 1, resource)
                drawable.level = 1
                drawable.setBounds(0, 0, width, size)
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return drawable
    }
}
