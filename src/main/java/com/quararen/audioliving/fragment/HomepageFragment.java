/*
 * Home screen fragment: a scrolling user list whose header holds a party counter, radio and friend
 * entries, a text banner fed with user face strings, a wave animation and an image banner.
 * initViewData builds the header, wires clicks and the recycler, then starts the first homepage
 * request and the banner request. The homepage callback either replaces the list (refresh) or
 * appends to it (load more), and keeps the server's offset in page for the next load-more call.
 * Banners are cached in banners, so a later loadBanners shows them without a new request.
 */
package com.quararen.audioliving.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hapi.vmannotation.vm;
import com.hipi.vm.LifeCircleCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.audioliving.HomepageVm;
import com.quararen.audioliving.adapter.HomepageAdapter;
import com.quararen.base.BaseFragment;
import com.quararen.base.been.BannerBean;
import com.quararen.base.been.HomepageBean;
import com.quararen.base.commonbz.BannerVm;
import com.quararen.base.config.ServerConfig;
import com.quararen.base.manager.RoomNavigator;
import com.quararen.base.manager.SessionHolder;
import com.quararen.base.web.WebActivity;
import com.quararen.base.weigdt.WaveView;
import com.quararen.base.weigdt.banner.Banner;
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView;
import com.quararen.im.handler.ImMessageHandler;
import com.quararen.im.message.ChatMessage;
import com.quararen.living.view.TextBannerView;
import com.quararen.prouter.PRouter;
import com.quararen.ut.ScreenUtils;
import com.quararen.ut.DensityUtils;
import com.yjvoice.fm.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * 首页
 */
@NBSInstrumented
public class HomepageFragment extends BaseFragment implements XRecyclerView.LoadingListener, View.OnClickListener, ImMessageHandler {

    /**
     * 派对
     */
    private TextView partyNumberView;
    private LinearLayout partyButton;

    /**
     * 电台
     */
    private ImageView radioButton;

    /**
     * 交友
     */
    private RelativeLayout friendButton;

    /**
     * Given the faces list again on every homepage response.
     */
    private TextBannerView msgView;

    private XRecyclerView recyclerView;
    private HomepageAdapter adapter;

    /**
     * 轮播图
     */
    private Banner banner;

    /**
     * 水波
     */
    private WaveView waveView;

    /**
     * 派对按钮点击监听
     */
    private PartyClickListener partyClickListener;
    /**
     * Cache of the last banner response. Once it is non-empty, loadBanners reuses it instead of
     * asking bannerVm again.
     */
    private ArrayList<BannerBean> banners = new ArrayList<>();

    /**
     * True until the first homepage response has been handled. Only that response fills faces.
     */
    private boolean firstLoad = true;
    /**
     * Offset from the last homepage response. onLoadMore sends it back as the page argument, and
     * an offset of 0 turns load-more off.
     */
    private int page = 1;
    /**
     * Strings taken from each user's getFace() in the first response. Later responses leave the
     * list unchanged, but it is handed to msgView again each time.
     */
    private List<String> faces = new ArrayList<>();

    /**
     * Lets a host receive the party-entry tap. onClick calls it only after setPartyClickListener
     * has set a non-null listener.
     */
    public interface PartyClickListener {
        void onPartyClick(int index);
    }

    /**
     * 搜索
     */
    private ImageButton searchButton;

    /**
     * 签到
     */
    private ImageButton signInButton;

    /**
     * Neither view model is assigned in this class. loadHomepage and loadBanners call them, so
     * they must be set before initViewData runs.
     */
    @vm
    HomepageVm homepageVm;

    @vm
    BannerVm bannerVm;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void observeLiveData() {
    }

    @Override
    public void initViewData() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the XML root's layout params are not applied. The next line
        // supplies full width and wrap-content height instead.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.head_fragment_homepage, null,false);
        headerView.setLayoutParams(layoutParams);
        // getView() is used here, so the fragment's view must already exist. The list and the
        // search and sign-in buttons come from that root view, the other controls from the header.
        recyclerView = getView().findViewById(R.id.rv_list);
        partyNumberView = headerView.findViewById(R.id.tv_party_number);
        partyButton = headerView.findViewById(R.id.ll_party_btn);
        radioButton = headerView.findViewById(R.id.iv_radio_btn);
        friendButton = headerView.findViewById(R.id.ll_friend_btn);
        msgView = headerView.findViewById(R.id.tbv_msg);
        banner = headerView.findViewById(R.id.banner);

        // The banner is the screen width minus 30 dp wide and a third of the screen
        // width high; on a 1080 px screen that is 360 px high.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f),
                ScreenUtils.getScreenWidth() / 3);
        bannerParams.gravity = Gravity.CENTER_HORIZONTAL;
        banner.setLayoutParams(bannerParams);


        waveView = headerView.findViewById(R.id.wv_water);
        searchButton = getView().findViewById(R.id.search_btn);
        signInButton = getView().findViewById(R.id.main_sign_in_btn);
        // Chooses the target by URL prefix. "xxh" URLs are used directly as an ARouter path,
        // "ml_room" URLs open a room, and anything else opens in WebActivity with the banner
        // title.
        banner.setOnBannerClickListener(bannerBean -> {
            if (bannerBean.getUrl().startsWith("xxh")) {
                ARouter.getInstance().build(bannerBean.getUrl()).navigation();
            } else if (bannerBean.getUrl().startsWith("ml_room")) {
                // The room id is the text between the 7-character "ml_room" prefix and the first
                // '?'. For "ml_room123?a=1" the '?' is at 10, giving "123". With no '?' (index
                // -1), or an empty id ('?' at 7), nothing happens.
                if (bannerBean.getUrl().indexOf("?") > 7) {
                    RoomNavigator.enterRoom(getContext(), bannerBean.getUrl().substring(7, bannerBean.getUrl().indexOf("?")));
                }
            } else {
                WebActivity.start(getContext(), bannerBean.getUrl(), bannerBean.getTitle());
            }
        });
        recyclerView.addHeaderView(headerView);
        waveView.setDuration(1500);
        waveView.setSpeed(1500);
        waveView.setColor(Color.parseColor("#4DFFFFFF"));
        waveView.setStyle(Paint.Style.FILL);
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.setInitialRadius(5f);
        waveView.start();
        partyButton.setOnClickListener(this);
        radioButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        // Pull-to-refresh is on from the start. Load-more stays off until a homepage response
        // reports a non-zero offset.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomepageAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Direction 0 with page 0 is the refresh form, so the first load replaces the empty list
        // and ends the refresh state.
        loadHomepage(0, 0);
        loadBanners();
    }

    /**
     * Used only for the cached path; the network callback makes the same two calls itself.
     */
    private void showBanners(ArrayList<BannerBean> banners) {
        banner.setImages(banners);
        banner.start();
    }

    private void loadBanners() {
        // An empty cache, including after a null response, sends a new request for 10 banners.
        if (banners.size() > 0) {
            showBanners(banners);
            return;
        }
        bannerVm.loadBanners(10, new LifeCircleCallBack<List<BannerBean>>(getLifecycle(), new kotlin.jvm.functions.Function1<List<BannerBean>, Unit>() {
            @Override
            public Unit invoke(List<BannerBean> bannerBeans) {
                // A null result leaves both the cache and the banner as they were.
                if (bannerBeans != null) {
                    banners.clear();
                    banners.addAll(bannerBeans);
                    banner.setImages(banners);
                    banner.start();
                }
                return null;
            }
        }));
    }

    /**
     * Direction 0 replaces the list and finishes a pull refresh; any other value appends and
     * finishes a load-more. mPage is sent to homepageVm along with the current user's token.
     */
    private void loadHomepage(final int direction, final int mPage) {
        homepageVm.loadHomepage(SessionHolder.UserManager.getToken(), mPage, new LifeCircleCallBack<HomepageBean>(getLifecycle(), new kotlin.jvm.functions.Function1<HomepageBean, Unit>() {
            @Override
            public Unit invoke(HomepageBean homepageBean) {
                partyNumberView.setText(homepageBean.getPartyUserNumber() + "人正在派对中");
                // If the first response has no users, faces stays empty for the life of the
                // fragment, since firstLoad is cleared anyway.
                if (firstLoad) {
                    for (int i = 0; i < homepageBean.getUsers().size(); i++) {
                        faces.add(homepageBean.getUsers().get(i).getFace());
                    }
                    firstLoad = false;
                }
                msgView.setData(faces, null, 5);
                // The server's offset replaces page. For example, offset 20 enables load-more and
                // the next onLoadMore asks for 20, while offset 0 disables load-more.
                page = homepageBean.getOffset();
                if (page == 0) {
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    recyclerView.setLoadingMoreEnabled(true);
                }
                if (direction == 0) {
                    adapter.setData(homepageBean.getUsers());
                    recyclerView.refreshComplete();
                } else {
                    adapter.addData(homepageBean.getUsers());
                    recyclerView.loadMoreComplete();
                }
                return null;
            }
        }));
    }

    /**
     * Dispatches on the view id. The instrumentation enter and exit calls bracket every branch,
     * including ids that match nothing.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.ll_party_btn) {  //派对
            if (partyClickListener != null) {
                // 1 is passed to the listener as the pager position; nothing happens when no listener
                // is set.
                partyClickListener.onPartyClick(1);
            }
        } else if (id == R.id.iv_radio_btn) { //电台
            PRouter.navigate(getContext(), "/roomlist/radio");
        } else if (id == R.id.ll_friend_btn) {//交友
            PRouter.navigate(getContext(), "/broadcast/makingFriends");
        } else if (id == R.id.search_btn) {//搜索
            ARouter.getInstance().build("/search/search").withInt("searchType", 1).navigation();
        } else if (id == R.id.main_sign_in_btn) {
            // The welfare page URL is the configured getNew_main() base plus a fixed path. It
            // opens through the /common/web route with the user's token added as a query
            // parameter.
            String path = ServerConfig.getInstance().getDevelopBean().getNew_main() + "/html/activity/welfare.html";
            if (!TextUtils.isEmpty(path)) {
                ARouter.getInstance().build("/common/web").withString("title", "福利任务").withString("url", path + "?token=" + SessionHolder.UserManager.getToken()).navigation();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reloads from offset 0 and replaces the list.
     */
    @Override
    public void onRefresh() {
        loadHomepage(0, 0);
    }

    /**
     * Continues from the offset stored by the previous response.
     */
    @Override
    public void onLoadMore() {
        loadHomepage(1, page);
    }

    /**
     * Returns true for every message without reading it.
     */
    @Override
    public boolean onImMessage(@NotNull ChatMessage message) {
        return true;
    }

    /**
     * A null listener makes party taps do nothing.
     */
    public void setPartyClickListener(PartyClickListener partyClickListener) {
        this.partyClickListener = partyClickListener;
    }

}
