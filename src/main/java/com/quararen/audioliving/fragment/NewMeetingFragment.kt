/*
 * Shows a home screen with a meeting list, a banner carousel, a first-recharge prompt and a
 * collapsing header. initView starts the animations and the first list and banner loads, and
 * registers a one-shot layout listener that records the header's starting positions. From then on,
 * app bar offsets drive every header view through one scroll fraction. List responses replace the
 * adapter data on refresh and append to it on load-more, and the page field carries the server
 * offset between the two paths.
 */
package com.quararen.audioliving.fragment

import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.hapi.vmannotation.VmFrom
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.audioliving.CallbackHub
import com.quararen.audioliving.HomepageVm
import com.quararen.audioliving.adapter.HomeMeetingAdapter
import com.quararen.base.BaseFragment
import com.quararen.base.been.BannerBean
import com.quararen.base.been.HomepageBean
import com.quararen.base.been.UserInfo
import com.quararen.base.commonbz.BannerVm
import com.quararen.base.commonbz.UserVm
import com.quararen.base.config.AppSettings
import com.quararen.base.config.ServerConfig
import com.quararen.base.manager.RoomNavigator
import com.quararen.base.manager.SessionHolder
import com.quararen.base.utils.DateUtils
import com.quararen.base.utils.LottieUtils
import com.quararen.base.web.WebActivity
import com.quararen.base.weigdt.banner.BannerClickListener
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.dialog.FirstChargeDialog
import com.quararen.prouter.PRouter
import com.quararen.ut.ScreenUtils
import com.quararen.ut.DensityUtils
import com.yjvoice.fm.R
import kotlinx.android.synthetic.main.fragment_new_meeting.*
import java.util.Date
import kotlin.math.abs

class NewMeetingFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener {


    @vm
    lateinit var homepageVm: HomepageVm

    @vm
    lateinit var bannerVm: BannerVm

    @vm(vmType = VmFrom.FROM_ACTIVITY)
    lateinit var userVm: UserVm

    /**
     * Type used for refresh requests. loadHomepage compares the request type with it to choose
     * between replacing and appending the list.
     */
    private var currentType = 0
    private val adapter: HomeMeetingAdapter by lazy {
        HomeMeetingAdapter()
    }


    /**
     * Avatar URLs for tbv_msg. They are filled only from the first non-empty response, so later
     * pages never change them.
     */
    private val faces = ArrayList<String>()
    /**
     * Banner data is cached here, so loadBanners and the fully expanded header can show it again
     * without another request.
     */
    private val banners = ArrayList<BannerBean>()
    /**
     * Holds the offset from the last response. It is sent back on load-more, and a value of 0
     * turns load-more off.
     */
    private var page = 1
    /**
     * Cleared only by the close button, so the prompt stays hidden for the rest of this fragment's
     * life even if user info changes.
     */
    private var showFirstRecharge = true
    private val loadMoreType = 1

    override fun initView() {
        title_tv.viewTreeObserver.addOnGlobalLayoutListener(this)
        initRecyclerView()
        setClickListeners()
        LottieUtils.playAnimation(broadcast_sv,"home_love.json","home/love/images")
        LottieUtils.playAnimation(circle_sv,"home_circle.json","home/circle/images")
        LottieUtils.playAnimation(small_circle_sv,"home_small_circle.json","home/smallCircle/images")
        // The first load uses the refresh type with page 0, so it replaces the adapter data and
        // ends the refresh state.
        loadHomepage(currentType, 0)
        loadBanners()
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_meeting


    override fun observeUserInfo() {
        userVm.userInfo.observe(this, Observer<UserInfo> {
            // If the prompt is already showing, it stays only while is_first is 1. The tip time is
            // not stamped again here.
            if (first_recharge_fl.visibility == View.VISIBLE) {
                first_recharge_fl.visibility = if (it.is_first == 1) View.VISIBLE else View.GONE

            } else {
                // Shows the prompt only if the user is flagged first, has not closed it and was
                // not already shown it today. Stamping the time right away limits this path to
                // once per calendar day.
                if (it.is_first == 1 && showFirstRecharge && !DateUtils.isToday(Date(AppSettings.getFirstChargeTipTime()))) {
                    first_recharge_fl.visibility = View.VISIBLE
                    AppSettings.setFirstChargeTipTime(System.currentTimeMillis())
                } else {
                    first_recharge_fl.visibility = View.GONE
                }
            }
        })
    }

    private fun setClickListeners() {
        close_iv.setOnClickListener {
            showFirstRecharge = false
            first_recharge_fl.visibility = View.GONE
        }

        first_recharge_iv.setOnClickListener {
            FirstChargeDialog().show(childFragmentManager)
        }


        broadcast_rl.setOnClickListener {
            PRouter.navigate(context, "/broadcast/makingFriends")
        }


        search_iv.setOnClickListener(SearchClickListener)


        task_iv.setOnClickListener(WelfareClickListener)

        small_circle_rl.setOnClickListener(CallbackNotifyClickListener)


        banner_view.setOnBannerClickListener(object : BannerClickListener{
            override fun onBannerClick(bannerBean: BannerBean) {
                // ARouter paths are handed to the router as they are. Other URLs with no matching
                // prefix open in the web page.
                if (bannerBean.url.startsWith("xxh")) {
                    ARouter.getInstance().build(bannerBean.url)
                            .navigation()
                } else if (bannerBean.url.startsWith("ml_room")) {
                    // "ml_room" is seven characters long, so the room id is the text between it
                    // and the first "?". For example, "ml_room123?x" gives indexOf 10 and id
                    // "123". An id that is empty or has no "?" is ignored.
                    if (bannerBean.url.indexOf("?") > 7) {
                        RoomNavigator.enterRoom(requireContext(), bannerBean.url.substring(7, bannerBean.url.indexOf("?")))
                    }
                } else {
                    context?.let { WebActivity.start(it, bannerBean.url, bannerBean.title) }
                }
            }

        })
    }

    private fun initRecyclerView() {
        content_rv.setPullRefreshEnabled(true)
        // Load-more stays off until a response returns a non-zero offset.
        content_rv.setLoadingMoreEnabled(false)
        content_rv.layoutManager = GridLayoutManager(context, 2)
        content_rv.adapter = adapter

        content_rv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // Load-more sends loadMoreType, so the response is appended rather than replacing
                // the list.
                loadHomepage(loadMoreType, page)
            }

            override fun onRefresh() {
                loadHomepage(currentType, 0)
            }
        })
    }


    override fun onGlobalLayout() {
        // Removed on the first call so the starting positions below are captured once, after
        // layout, before any scrolling moves the views.
        title_tv.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val contentY = content_ll.y
        val broadcastWidth = broadcast_sv.width
        val broadcastHeight = broadcast_sv.height
        val broadcastX = broadcast_sv.x
        // Lets repeated callbacks with the same offset return early and skip all the view updates.
        var lastVerticalOffset = -1;
        // Collapsing the app bar shrinks and moves the header views by the scrolled fraction
        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {


            override fun onOffsetChanged(appbar: AppBarLayout?, verticalOffset: Int) {
                if (lastVerticalOffset == verticalOffset) return
                app_bar.minimumHeight = DensityUtils.dp2px(44f)
                val abs = abs(verticalOffset)
                // The fraction runs from 0 when expanded to 1 when fully collapsed. For example, a
                // 400 px range and an offset of -200 give 0.5.
                val scrollDecimal = abs.toFloat() / appbar!!.totalScrollRange.toFloat()
                lastVerticalOffset = verticalOffset

                // Guards every formula below against fractions past full collapse.
                if (scrollDecimal > 1) return

                line_view.visibility = if (scrollDecimal == 1f) View.VISIBLE else View.GONE

                title_tv.pivotX = DensityUtils.dp2px(10f).toFloat()
                title_tv.pivotY = DensityUtils.dp2px(10f).toFloat()
                // Title fades and shrinks at twice the scroll rate. At 0.5 its alpha and scale
                // reach 0, and beyond that they go negative.
                title_tv.alpha = 1 - 2f * scrollDecimal
                title_tv.scaleX = 1 - 2f * scrollDecimal
                title_tv.scaleY = 1 - 2f * scrollDecimal
                title_tv.y = abs.toFloat()

                task_iv.y = abs.toFloat()
                search_iv.y = abs.toFloat()

                content_ll.layoutParams = content_ll.layoutParams.apply {
                    height = DensityUtils.dp2px(80 - 50 * scrollDecimal)
                    // Width goes straight from screen width minus 20 dp down to 200 dp. At
                    // fraction 1 the two screen terms cancel, leaving exactly 200 dp.
                    width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(20f) - (ScreenUtils.getScreenWidth().toFloat() - DensityUtils.dp2px(20f) - DensityUtils.dp2px(200f)) * scrollDecimal).toInt()
                }
                // content_ll moves from its captured starting y toward 10 dp below task_iv.
                // task_iv.y was just set to the scroll distance, so the target follows the scroll.
                content_ll.y = contentY - (contentY - task_iv.y - DensityUtils.dp2px(10f)) * scrollDecimal

                // Banner shrinks 1.3 times faster than the scroll. It reaches zero size near a
                // fraction of 0.77.
                banner_view.scaleX = 1 - scrollDecimal * 1.3f
                banner_view.scaleY = 1 - scrollDecimal * 1.3f
                banner_view.alpha = 1 - scrollDecimal * 1.3f
                banner_view.pivotX = 0f
                banner_view.pivotY = 0f
                // Restarts the carousel with the cached banners each time the header returns to
                // fully expanded.
                if (scrollDecimal == 0f) showBanner(banners)


                broadcast_sv.alpha = 1 - scrollDecimal* 1.5f
                circle_sv.alpha = 1 - scrollDecimal* 1.5f
                small_circle_sv.alpha = 1 - scrollDecimal* 1.5f
                broadcast_tv.textSize = 17f-5f*scrollDecimal
                circle_tv.textSize = 17f-5f*scrollDecimal
                broadcast_tv.y = DensityUtils.dp2px(11f-4f*scrollDecimal).toFloat()
                broadcast_tv.x = DensityUtils.dp2px(17f+15f*scrollDecimal).toFloat()
                circle_tv.y = DensityUtils.dp2px(11f-4f*scrollDecimal).toFloat()
                circle_tv.x = DensityUtils.dp2px(17f+15f*scrollDecimal).toFloat()
                tbv_msg.alpha = 1 - scrollDecimal* 1.5f
                tbv_msg.scaleX = 1 - scrollDecimal* 1.5f
                tbv_msg.scaleY = 1 - scrollDecimal* 1.5f
                tbv_msg.pivotX = 0f
                tbv_msg.pivotY = 0f
                tbv_msg.y = DensityUtils.dp2px(45-20*scrollDecimal).toFloat()

                // Icons appear only in the last fifth of the collapse. (fraction - 0.8) * 5 maps
                // 0.8..1 onto 0..1, so 0.9 gives scale and alpha 0.5.
                if (scrollDecimal >= 0.8) {
                    broadcast_iv.visibility = View.VISIBLE
                    broadcast_iv.scaleX = ((scrollDecimal - 0.8) * 5).toFloat()
                    broadcast_iv.scaleY = ((scrollDecimal - 0.8) * 5).toFloat()
                    broadcast_iv.alpha = ((scrollDecimal - 0.8) * 5).toFloat()
                    circle_iv.visibility = View.VISIBLE
                    circle_iv.scaleX = ((scrollDecimal - 0.8) * 5).toFloat()
                    circle_iv.scaleY = ((scrollDecimal - 0.8) * 5).toFloat()
                    circle_iv.alpha = ((scrollDecimal - 0.8) * 5).toFloat()
                } else {
                    broadcast_iv.visibility = View.GONE
                    circle_iv.visibility = View.GONE
                }
            }

        })
    }

    private fun loadHomepage(type: Int, mPage: Int) {
        homepageVm.loadHomepage(SessionHolder.UserManager.getToken(), mPage, LifeCircleCallBack<HomepageBean>(lifecycle, {
            // Offset from the server is stored before the checks below, so the load-more switch
            // reflects this response.
            page = it.offset
            if (faces.isEmpty()) {
                for (i in 0 until it.users.size) {
                    faces.add(it.users.get(i).face)
                }
                tbv_msg.setData(faces, null, 5)
            }
            if (page == 0) {
                content_rv.setLoadingMoreEnabled(false)
            } else {
                content_rv.setLoadingMoreEnabled(true)
            }
            // Responses of the refresh type replace the adapter contents and end the
            // pull-to-refresh. Load-more responses append and end the load-more state instead.
            if (type == currentType) {
                adapter.setData(it.users)
                content_rv.refreshComplete()
            } else {
                adapter.addData(it.users)
                content_rv.loadMoreComplete()
            }
        }))
    }


    private fun showBanner(banners: ArrayList<BannerBean>) {
        // Same carousel setup as getBannerSuccess, reused for cached data.
        banner_view.setDelayTime(16)
        banner_view.setImages(banners)
        banner_view.start()

    }

    /**
     * 事件
     */
    object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance()
                    .build("/search/search")
                    .withInt("searchType", 1)
                    .navigation()
        }
    }

    object WelfareClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Builds the page from the configured base plus a fixed path. The session token is
            // added as a query parameter below.
            val url: String = ServerConfig.getInstance().getDevelopBean().getNew_main() + "/html/activity/welfare.html"
            if (TextUtils.isEmpty(url)) return
            ARouter.getInstance().build("/common/web")
                    .withString("title", "福利任务")
                    .withString("url", url + "?token=" + SessionHolder.UserManager.getToken())
                    .navigation()
        }
    }
    object CallbackNotifyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Calls every callback CallbackHub returns, in the order of its list.
            for (callback:CallbackHub.Callback in CallbackHub.getCallbacks()){
                callback.call()
            }
        }
    }


    private fun loadBanners() {
        // Reuses cached banners and skips the network request.
        if (banners.size > 0) {
            showBanner(banners)
            return
        }
        // Banner type comes from a string resource. parseInt throws if that text is not an
        // integer.
        val type = Integer.parseInt(getString(R.string.banner_type))
        bannerVm.loadBanners(type, LifeCircleCallBack<List<BannerBean>>(lifecycle, this::getBannerSuccess))
    }

    private fun getBannerSuccess(newBanners: List<BannerBean>) {
        // An empty result leaves earlier banners cached and on screen.
        if (newBanners.isEmpty()) return
        banners.clear()
        banners.addAll(newBanners)
        banner_view.setDelayTime(16)
        banner_view.setImages(banners)
        banner_view.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
