/*
 * Shows the home screen: a banner strip above two two-column grids of party rooms, with
 * pull-to-refresh and load-more. initViewData sets up the refresh layout, attaches the two
 * adapters, sizes the banner and sends the first banner and room-list requests. Room-list results
 * come back through roomListVm's live data, which observeLiveData watches. The shared page counter
 * decides whether a response replaces both lists or adds to the bottom one. Banners are kept in
 * the banners field, so loadBanners shows them again without a new request once a non-empty list
 * has arrived.
 */
package com.quararen.audioliving.fragment

import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.audioliving.R
import com.quararen.base.BaseFragment
import com.quararen.base.been.BannerBean
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.commonbz.BannerVm
import com.quararen.base.commonbz.RoomListVm
import com.quararen.base.web.WebActivity
import com.quararen.base.weigdt.banner.Banner
import com.quararen.base.weigdt.banner.BannerClickListener
import com.quararen.prouter.PRouter
import com.quararen.roomlist.PartyRoomAdapter
import com.quararen.ut.DensityUtils
import com.quararen.ut.ScreenUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlin.jvm.JvmStatic

class HomeFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    @vm
    lateinit var bannerVm: BannerVm

    @vm
    lateinit var roomListVm: RoomListVm

    /**
     * The page last requested. Each listener sets it before calling loadRoomList, and the observer
     * reads it when the response arrives: 1 means refresh, anything else means append.
     */
    private var page = 1


    /**
     * Copy of the last non-empty banner list. getBannerSuccess fills it, and loadBanners checks it
     * before deciding whether to send a request.
     */
    private val banners = arrayListOf<BannerBean>()

    /**
     * Created on first use. Both grids build a PartyRoomAdapter with the same "-1" argument.
     */
    private val topRoomAdapter: BaseQuickAdapter<PartyRoomItemBean, *> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PartyRoomAdapter("-1")
    }

    private val bottomRoomAdapter: BaseQuickAdapter<PartyRoomItemBean, *> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PartyRoomAdapter("-1")
    }

    override fun observeLiveData() {
        roomListVm.roomListLiveData.observe(this) {
            // A first-page response is split across the grids. With 10 rooms, the top grid gets
            // indices 0 to 3 and the bottom grid gets 4 to 9. With 3 rooms, the top grid gets all
            // three and the bottom grid is cleared.
            if (page == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                // 前四个房间放在顶部列表，其余放在底部列表
                if (it.list.size >= 4) {
                    topRoomAdapter.setList(it.list.subList(0, 4))
                    bottomRoomAdapter.setList(it.list.subList(4, it.list.size))
                } else {
                    topRoomAdapter.setList(it.list.subList(0, it.list.size))
                    bottomRoomAdapter.setNewData(null)
                }
            } else {
                // Later pages go only to the bottom grid. The top grid keeps the four rooms from
                // page 1.
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                bottomRoomAdapter.addData(it.list)
            }

            // Load-more stays on only while the current page is before the last. For example,
            // current 2 and last 2 turns it off.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setEnableLoadMore(it.page.current < it.page.last)
        }
    }

    override fun initViewData() {
        initRefresh()
        initRoomLists()

        // Sets the banner width to the screen width minus 10dp and its height to one third of the
        // screen width. On a 1080px screen the height is 360px.
        val bannerParam =
            LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(10f), ScreenUtils.getScreenWidth() / 3)
        bannerParam.gravity = Gravity.CENTER_HORIZONTAL
        requireView().findViewById<Banner>(R.id.banner).layoutParams = bannerParam
        requireView().findViewById<Banner>(R.id.banner)
            .setOnBannerClickListener(object : BannerClickListener {
                override fun onBannerClick(bannerBean: BannerBean) {
                    // Opens the page only while the fragment still has a context.
                    context?.let { context ->
                        WebActivity.start(
                            context,
                            bannerBean.url, bannerBean.title
                        )
                    }
                }
            })

        // Both the create button and the search button open routes with an int extra. The create
        // button goes through PRouter.navigate, while the search button calls ARouter navigation
        // directly.
        requireView().findViewById<ImageButton>(R.id.create_chat_btn).setOnClickListener {
            PRouter.navigate(
                context,
                ARouter.getInstance()
                    .build("/rank/rank")
                    .withInt("roomType", 0)
            )
        }
        requireView().findViewById<ImageButton>(R.id.search_btn).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ARouter.getInstance()
                        .build("/search/search")
                        .withInt("searchType", 2)
                        .navigation()
                }
            }
        )
        // Reuses cached banners, or else requests them. Then it asks for the room list at the
        // current page, which starts at 1.
        loadBanners()
        roomListVm.loadRoomList(page)


    }

    /**
     * The layout comes from the com.yjvoice.fm resource class, not from this module's R.
     */
    override fun getLayoutId(): Int = com.yjvoice.fm.R.layout.fragment_home


    /**
     * 刷新加载更多等事件
     */
    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setRefreshFooter(ClassicsFooter(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resets to 1 before the request, so the observer treats the response as a
                    // refresh.
                    page = 1
                    roomListVm.loadRoomList(page)
                }
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Pre-increments, so page already holds the requested number when the response
                    // reaches the observer. That sends the response to the append branch.
                    roomListVm.loadRoomList(++page)
                }
            })
    }

    /**
     * 初始化房间列表
     */
    private fun initRoomLists() {
        // Both grids use two columns.
        requireView().findViewById<RecyclerView>(R.id.top_room_rv)
            .adapter = topRoomAdapter
        requireView().findViewById<RecyclerView>(R.id.top_room_rv).layoutManager =
            GridLayoutManager(context, 2)

        requireView().findViewById<RecyclerView>(R.id.bottom_room_rv)
            .adapter = bottomRoomAdapter
        requireView().findViewById<RecyclerView>(R.id.bottom_room_rv).layoutManager =
            GridLayoutManager(context, 2)
    }

    private fun showBanners(list: ArrayList<BannerBean>) {
        requireView().findViewById<Banner>(R.id.banner).run {
            setImages(list)
            start()
        }
    }

    private fun getBannerSuccess(list: List<BannerBean>) {
        // An empty or null result returns early, so the banner and the cache keep their previous
        // contents.
        if (list.isNullOrEmpty()) {
            return
        }
        // Replaces the cache rather than adding to it, so repeated successes do not duplicate
        // banners.
        banners.clear()
        banners.addAll(list)
        requireView().findViewById<Banner>(R.id.banner).run {
            setImages(banners)
            start()
        }
    }

    private fun loadBanners() {
        if (banners.size > 0) {
            showBanners(banners)
        } else {
            // The success callback is wrapped in a LifeCircleCallBack tied to this fragment's
            // lifecycle.
            bannerVm.loadBanners(10, LifeCircleCallBack(lifecycle, this::getBannerSuccess))
        }
    }


}
