/*
 * A single-method callback that receives the BannerBean of a tapped banner.
 */
package com.quararen.base.weigdt.banner

import com.quararen.base.been.BannerBean

fun interface BannerClickListener {
    fun onBannerClick(bannerBean: BannerBean)
}
