package com.quararen.base.utils

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

object LottieUtils {
    /** Plays the asset animation json, with its images in imagesFolder, in a loop. */
    @JvmStatic
    fun playAnimation(view: LottieAnimationView, json: String, imagesFolder: String) {
        view.imageAssetsFolder = imagesFolder
        view.setAnimation(json)
        view.repeatCount = LottieDrawable.INFINITE
        view.playAnimation()
    }
}
