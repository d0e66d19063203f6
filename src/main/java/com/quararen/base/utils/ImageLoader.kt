/*
 * Glide loads into a plain ImageView, and Fresco controllers load into a SimpleDraweeView.
 * loadAvatar sets a placeholder and then uses loadDrawee. loadDrawable turns a drawable resource
 * id into a URI so that it can use loadDrawee too.
 */
package com.quararen.base.utils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.R

/**
 * Images by URL: Glide into an ImageView, Fresco into a SimpleDraweeView.
 */
object ImageLoader {
    @JvmStatic
    fun load(context: Context, url: String?, view: ImageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(view)
    }

    @JvmStatic
    fun loadWithPlaceholder(context: Context, url: String?, view: ImageView, @DrawableRes placeholder: Int) {
        // The placeholder resource is shown while the request is loading.
        Glide.with(context).load(url).placeholder(placeholder).into(view)
    }

    /** An animated image plays when loopCount is above 0. */
    @JvmStatic
    @JvmOverloads
    fun loadDrawee(context: Context, url: String?, view: SimpleDraweeView, loopCount: Int = 0) {
        // Passing the old controller lets Fresco reuse it instead of making a new one for each
        // load.
        view.controller = Fresco.newDraweeControllerBuilder()
            .setUri(url)
            .setAutoPlayAnimations(loopCount > 0)
            .setOldController(view.controller)
            .build()
    }

    @JvmStatic
    fun loadAvatar(context: Context, url: String?, view: SimpleDraweeView) {
        // The placeholder stays set on the view's hierarchy, so it also applies to later loads
        // into the same view.
        view.hierarchy.setPlaceholderImage(R.drawable.base_avter_placeholder)
        loadDrawee(context, url, view)
    }

    @JvmStatic
    fun loadDrawable(context: Context, @DrawableRes res: Int, view: SimpleDraweeView, loopCount: Int) {
        // UriUtil builds a resource URI from the id. loopCount is passed through, so 0 keeps an
        // animated drawable still.
        loadDrawee(context, UriUtil.getUriForResourceId(res).toString(), view, loopCount)
    }
}
