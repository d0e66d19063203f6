/*
 * Robolectric tests for the home fragment's room lists: the first four rooms of page one fill a
 * top list, and the rest of page one plus every later page fill a bottom list through load more.
 * Expected ids come straight from the same server endpoints through TestSupport.post and are
 * compared with the ids the adapters hold. The first test also clicks the first banner and checks
 * the web page it opens; the second checks that a refresh after reaching the end leaves the bottom
 * list empty and lets load more start again.
 */
package com.quararen.audioliving.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quararen.base.been.PartyRoomItemBean;
import com.quararen.base.web.WebActivity;
import com.quararen.base.weigdt.banner.Banner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.yjvoice.fm.R;
import com.yjvoice.fm.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * JUnit makes a new test instance for each test, so each test hosts its own fragment.
     */
    private final HomeFragment fragment = HomeFragment.newInstance();
    private AppCompatActivity activity;

    private BaseQuickAdapter<PartyRoomItemBean, ?> list(int id) {
        return (BaseQuickAdapter<PartyRoomItemBean, ?>) ((RecyclerView) fragment.requireView().findViewById(id)).getAdapter();
    }

    /**
     * Room ids from adapter data, as strings so they compare with the ids read from JSON below.
     */
    private static List<String> ids(List<PartyRoomItemBean> rooms) {
        List<String> out = new ArrayList<>();
        for (PartyRoomItemBean r : rooms) out.add(String.valueOf(r.getRoom_id()));
        return out;
    }

    private static JsonObject page(int page) {
        return TestSupport.post("room/party_room_list", "page", "" + page).getAsJsonObject().getAsJsonObject("data");
    }

    private static List<String> ids(JsonArray rooms) {
        List<String> out = new ArrayList<>();
        rooms.forEach(r -> out.add(r.getAsJsonObject().get("room_id").getAsString()));
        return out;
    }

    private void open() {
        TestSupport.login("13800000002");
        activity = TestSupport.host(fragment);
        // A filled top list means page one has arrived.
        assertTrue(TestSupport.waitFor(() -> list(R.id.top_room_rv).getData().size() > 0));
    }

    /** Loads pages until the footer stops; returns how many pages were asked for. */
    private int loadToEnd(SmartRefreshLayout refresh) {
        // Starts at 1 because page one loads on open, before any load more.
        int pages = 1;
        // autoLoadMore returns false once the footer offers no more, which ends the loop.
        while (refresh.autoLoadMore()) {
            int before = list(R.id.bottom_room_rv).getData().size();
            // Waits for the layout to go idle and the list to grow, so each pass counts exactly
            // one page.
            assertTrue(TestSupport.waitForTicking(() -> refresh.getState() == RefreshState.None && list(R.id.bottom_room_rv).getData().size() > before));
            pages++;
        }
        return pages;
    }

    @Test
    public void fourRoomsOnTopLoadMoreBelowAndBannerOpensWebPage() {
        open();
        JsonObject first = page(1);
        // The top list holds exactly the first four rooms of page one, in order.
        assertEquals(ids(first.getAsJsonArray("list")).subList(0, 4), ids(list(R.id.top_room_rv).getData()));

        JsonObject banner = TestSupport.post("info/banner_other", "type", "10").getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        Banner view = fragment.requireView().findViewById(R.id.banner);
        assertTrue(TestSupport.waitFor(() -> view.getChildCount() > 0));
        view.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(banner.get("url").getAsString(), web.getStringExtra("url"));
        assertEquals(banner.get("title").getAsString(), web.getStringExtra("title"));

        int last = first.getAsJsonObject("page").get("last").getAsInt();
        // Pages asked for must equal the server's last page; last 3 means page one plus two load
        // mores.
        assertEquals(last, loadToEnd(fragment.requireView().findViewById(R.id.refresh_layout)));
        List<String> rest = ids(first.getAsJsonArray("list"));
        for (int p = 2; p <= last; p++) rest.addAll(ids(page(p).getAsJsonArray("list")));
        // All pages joined, minus the first four rooms, must equal the bottom list, so no room is
        // lost or repeated between pages.
        assertEquals(rest.subList(4, rest.size()), ids(list(R.id.bottom_room_rv).getData()));
        // Loading more pages leaves the top list unchanged.
        assertEquals(rest.subList(0, 4), ids(list(R.id.top_room_rv).getData()));
    }

    @Test
    public void refreshAfterLoadMoreStartsAgainFromPageOne() {
        open();
        SmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.refresh_layout);
        loadToEnd(refresh);
        assertTrue(refresh.autoRefresh());
        // Refresh asks for page one again, and the wait ends only once the bottom list is empty.
        assertTrue(TestSupport.waitForTicking(() -> refresh.getState() == RefreshState.None && list(R.id.bottom_room_rv).getData().isEmpty()));
        // Load more can start again, so reaching the end earlier no longer blocks it.
        assertTrue(refresh.autoLoadMore());
    }
}
