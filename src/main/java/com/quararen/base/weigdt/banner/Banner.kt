/*
 * Pages BannerBean images in a ViewPager and advances them on a timer. setImages fills the list,
 * and start attaches a fresh adapter over it and posts the turn runnable. That runnable steps the
 * page and reposts itself until detaching removes it.
 */
package com.quararen.base.weigdt.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quararen.base.been.BannerBean
import com.quararen.base.utils.ImageLoader

/**
 * Pages of banner images that turn every delay (seconds); a tap reports the banner shown.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private val images = ArrayList<BannerBean>()
    private var delayTime = 3
    private var listener: BannerClickListener? = null

    private val turn = object : Runnable {
        override fun run() {
            // The page wraps from last to first, so with 3 images page 2 goes to 0. With one image
            // or none, the timer keeps running but the page stays.
            if (images.size > 1) currentItem = (currentItem + 1) % images.size
            postDelayed(this, delayTime * 1000L)
        }
    }

    fun setOnBannerClickListener(listener: BannerClickListener) {
        this.listener = listener
    }

    fun setDelayTime(delayTime: Int) {
        this.delayTime = delayTime
    }

    fun setImages(images: List<BannerBean>) {
        this.images.clear()
        this.images.addAll(images)
    }

    /** Shows the images from the first and starts turning. */
    fun start() {
        // Removing the runnable first keeps a repeated start from running two timers.
        removeCallbacks(turn)
        // The new adapter reads the list as it stands, so setImages belongs before start.
        adapter = Pages()
        postDelayed(turn, delayTime * 1000L)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    private inner class Pages : PagerAdapter() {
        override fun getCount(): Int = images.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val bean = images[position]
            val view = ImageView(context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each page keeps its own bean, so a tap reports the banner that page shows.
            view.setOnClickListener { listener?.onBannerClick(bean) }
            ImageLoader.load(context, bean.image, view)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
