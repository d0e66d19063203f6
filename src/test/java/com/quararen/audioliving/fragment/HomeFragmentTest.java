package com.quararen.audioliving.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.quararen.base.been.PartyRoomItemBean;
import com.quararen.base.weigdt.banner.Banner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yjvoice.fm.R;
import com.yjvoice.fm.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void roomsSplitAndLoadMore() {
        TestSupport.login("13800000002");
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment f = HomeFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View v = f.requireView();
        BaseQuickAdapter<PartyRoomItemBean, ?> top = (BaseQuickAdapter<PartyRoomItemBean, ?>) ((RecyclerView) v.findViewById(R.id.top_room_rv)).getAdapter();
        BaseQuickAdapter<PartyRoomItemBean, ?> bottom = (BaseQuickAdapter<PartyRoomItemBean, ?>) ((RecyclerView) v.findViewById(R.id.bottom_room_rv)).getAdapter();
        assertTrue(TestSupport.waitFor(() -> top.getData().size() > 0));
        System.out.println("top " + top.getData().size() + " bottom " + bottom.getData().size());
        JsonObject p1 = TestSupport.post("room/party_room_list", "page", "1").getAsJsonObject().getAsJsonObject("data");
        System.out.println(p1);
        SmartRefreshLayout refresh = v.findViewById(R.id.refresh_layout);
        System.out.println("enable " + refresh.isEnableLoadMore());
        refresh.autoLoadMore();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
        TestSupport.waitFor(() -> bottom.getData().size() > 0);
        System.out.println("top " + top.getData().size() + " bottom " + bottom.getData().size() + " enable " + refresh.isEnableLoadMore());
        Banner banner = v.findViewById(R.id.banner);
        TestSupport.waitFor(() -> banner.getAdapter() != null);
        System.out.println("banner children " + banner.getChildCount());
        banner.getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println(i + " " + (i == null ? null : i.getExtras()));
    }
}
