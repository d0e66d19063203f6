/*
 * Shows a two-page image banner above a two-page content pager of FmRankTypeChildFragment
 * instances, and keeps both pagers on the same index. initView sizes the banner, rebuilds its
 * images, and gives each pager an adapter. It then adds a listener to each pager that sets the
 * other pager's current item. Banner page 0 pairs with the child created with type 1, and page 1
 * with the type 0 child, so reordering either list changes which image sits over which ranking.
 */
package com.example.module_fm_rank

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.hapi.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.commonbz.BannerVm
import com.quararen.ut.DensityUtils
import com.quararen.ut.ScreenUtils
import kotlinx.android.synthetic.main.fragment_fm_rank.*

class FmRankFragment : BaseFragment() {
    companion object

    // Backs BannerPageAdapter, whose count and pages come straight from this list, so it must be
    // filled before that adapter is set.
    private val imageViews: MutableList<ImageView> = mutableListOf()
    override fun initData() {

    }
    // Assigned by FmRankFragment_vmBinding through createVm.
    @vm
    lateinit var bannerVm: BannerVm

    override fun initView() {

        var fragmentList = mutableListOf<Fragment>()
        fragmentList.add(FmRankTypeChildFragment.newInstance(1))
        fragmentList.add(FmRankTypeChildFragment.newInstance(0))
        // The banner is the screen width minus 30dp wide and a third of the screen width high; on
        // a 1080px screen at density 3 that is 990 by 360 px.
        var layoutParams =
                CollapsingToolbarLayout.LayoutParams(
                        ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f),
                        ScreenUtils.getScreenWidth() / 3
                )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        vp_banner.layoutParams = layoutParams
        // A recreated view gets new images; the old ones still belong to the destroyed pager.
        imageViews.clear()
        (0..1).forEach {
            val imageView = ImageView(context)
            if (it == 1) {
                imageView.setImageResource(R.drawable.fm_rank_gongxian)
            } else {
                imageView.setImageResource(R.drawable.fm_rank_meili)
            }
            imageViews.add(imageView)
        }
        vp_banner.adapter = BannerPageAdapter()
        vp_banner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            // Copies a banner swipe onto the content pager, whose own listener copies it back;
            // selecting the page already shown fires no new selection, so the pair settles instead
            // of looping.
            override fun onPageSelected(position: Int) {
                content_vp.currentItem = position
            }

        })
        // Keeps the page beside the current one attached, which with two pages means both child
        // fragments stay alive.
        content_vp.offscreenPageLimit = 1
        content_vp.adapter = object :
                FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }


        }
        content_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                vp_banner.currentItem = position
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fm_rank
    }

    // Each page object is the ImageView itself, so instantiateItem returns the view it added and
    // isViewFromObject compares by identity.
    inner class BannerPageAdapter() : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return imageViews.size
        }

        override fun instantiateItem(
                container: ViewGroup,
                position: Int
        ): Any {
            container.addView(imageViews[position])
            return imageViews[position]
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
