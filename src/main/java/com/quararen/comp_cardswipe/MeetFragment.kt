/*
 * Hosts two SwipeFragment pages in a pager under a MagicIndicator tab strip. initView builds the
 * pages and the shared titles list first, then the tab navigator, then binds indicator scrolling
 * to the pager. That order matters because the navigator's count and labels come from titles.
 * Every view lookup goes through findViewCached, whose cache is emptied when the view is
 * destroyed.
 */
package com.quararen.comp_cardswipe

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.quararen.base.BaseFragment
import com.quararen.base.manager.SessionHolder
import com.quararen.base.weigdt.NoScrollViewPager

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MeetFragment : BaseFragment() {

    /**
     * The pager adapter and the tab navigator both read this by position, so its order must match
     * the fragments list built alongside it.
     */
    private val titles: ArrayList<String> = arrayListOf()
    override fun initView() {
        initViewPager()
        initTabIndicator()
        ViewPagerHelper.bind(findViewCached(R.id.title_tab) as MagicIndicator, findViewCached(R.id.content_vp) as NoScrollViewPager)
    }

    override fun initListener() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_metting


    /**
     * Builds exactly two pages. A user with gender 2 sees the page created with argument "1"
     * first; anyone else, including when no user info is stored, sees the "2" page first.
     */
    private fun initViewPager() {
        val fragments = arrayListOf<Fragment>()
        val mine = SessionHolder.UserManager.getUserInfo()
        // A recreated view fills the titles again.
        titles.clear()
        // Tab order depends on the current user's gender
        if (mine != null && mine.gender == 2) {
            titles.add("头牌男友")
            titles.add("甜蜜邂逅")
            // Each title stays paired with the same argument in both branches; only their order
            // swaps.
            fragments.add(SwipeFragment.newInstance("1"))
            fragments.add(SwipeFragment.newInstance("2"))
        } else {
            titles.add("甜蜜邂逅")
            titles.add("头牌男友")
            fragments.add(SwipeFragment.newInstance("2"))
            fragments.add(SwipeFragment.newInstance("1"))
        }
        (findViewCached(R.id.content_vp) as NoScrollViewPager).offscreenPageLimit = fragments.size
        (findViewCached(R.id.content_vp) as NoScrollViewPager).adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

            // With offscreenPageLimit set to this count, both pages stay alive, so switching tabs
            // doesn't recreate a SwipeFragment.
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }

    }




    private fun initTabIndicator() {
        val commonNavigator = CommonNavigator(context)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // MODE_EXACTLY draws a fixed 84dp-wide, 4dp-tall line with 2dp rounded ends,
                // whatever the title's width.
                indicator.lineWidth = UIUtil.dip2px(context, 84.toDouble()).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 4.toDouble()).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.toDouble()).toFloat()
                indicator.setColors(Color.parseColor("#FFFFFF"))
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = MeetPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#B3FFFFFF")
                simplePagerTitleView.selectedColor = Color.parseColor("#ffffff")
                simplePagerTitleView.text = titles[index]

                // Tapping a title moves the pager to that index, and the bound helper then moves
                // the indicator.
                simplePagerTitleView.setOnClickListener {
                    (findViewCached(R.id.content_vp) as NoScrollViewPager).currentItem = index
                }
                return simplePagerTitleView

            }
        }
        (findViewCached(R.id.title_tab) as MagicIndicator).navigator = commonNavigator
    }


    private var viewCache: java.util.HashMap<Int, View?>? = null

    /**
     * Returns the cached view for id, or looks it up in the fragment's root view and caches it. It
     * returns null without caching when there is no root view. A null lookup result is stored but
     * not treated as cached, so the next call searches again.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        return viewCache!![id] ?: (getView() ?: return null).findViewById<View>(id).also {
            viewCache!![id] = it
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing after super.onDestroyView drops views of the old hierarchy, so a recreated view
     * isn't served stale references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
