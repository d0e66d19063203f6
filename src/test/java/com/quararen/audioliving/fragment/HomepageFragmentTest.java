/*
 * Robolectric tests run on both HomepageFragment and NewMeetingFragment: each shows a user list
 * paged by a server offset and a banner whose click is routed by its url. checkUsers compares the
 * adapter's item count with what user/homepage returns at offset 0 and at the offset it gives
 * back, and expects a third load to add nothing. checkBanners sets one banner at a time and checks
 * where each click leads. The homepage test also checks the party count text.
 */
package com.quararen.audioliving.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quararen.base.been.BannerBean;
import com.quararen.base.been.LoginModel;
import com.quararen.base.web.WebActivity;
import com.quararen.base.weigdt.banner.Banner;
import com.quararen.living.RoomActivity;
import com.yjvoice.fm.R;
import com.yjvoice.fm.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {

    /** The users list fills from offset 0, load more asks from the offset the server gave and stops at offset 0. */
    private static void checkUsers(Fragment fragment, int listId, int headers, String token) {
        RecyclerView list = fragment.requireView().findViewById(listId);
        JsonObject first = TestSupport.post("user/homepage", "token", token, "page", "0").getAsJsonObject().getAsJsonObject("data");
        // offset is where the next request starts, and it must be above 0 for a second page to
        // exist.
        int shown = first.getAsJsonArray("users").size(), offset = first.get("offset").getAsInt();
        assertTrue(offset > 0);
        // headers counts rows that are not users, 1 on the homepage and 0 on new meeting; 1 header
        // and 10 users make 11 items.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == headers + shown));
        // The second page is asked for with the offset the first one returned.
        int more = TestSupport.post("user/homepage", "token", token, "page", "" + offset).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("users").size();
        loadMore(list);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == headers + shown + more));
        // A further load more must add nothing, so the count must not change for the whole wait.
        loadMore(list);
        assertFalse(TestSupport.waitFor(() -> list.getAdapter().getItemCount() != headers + shown + more));
    }

    /** Scrolls to the end of the list and comes to rest there. */
    private static void loadMore(RecyclerView list) {
        // Scrolling to the last item and idling the main looper lays it out;
        // canScrollVertically(1) being false confirms the bottom.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.canScrollVertically(1));
        // Reports the scroll as settled, as the end of a real scroll would.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Banners: xxh to the router, ml_room<id>? to the room (without "?" nothing), others to the web page. */
    private static void checkBanners(AppCompatActivity activity, Banner banner) {
        click(banner, "xxh/party/list");
        // An xxh url shows a toast with the path in brackets.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("[xxh/party/list]"));
        click(banner, "ml_room1001?from=banner");
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        // The digits between ml_room and "?" become the roomId extra.
        assertEquals("1001", room.getStringExtra("roomId"));
        click(banner, "ml_room1001");
        // Without "?" no activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(banner, "https://example.org/a.html");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a.html", web.getStringExtra("url"));
        // The title comes from the BannerBean, "t" here.
        assertEquals("t", web.getStringExtra("title"));
    }

    private static void click(Banner banner, String url) {
        // Waits for the banner's first views; the result is not asserted.
        TestSupport.waitFor(() -> banner.getChildCount() > 0);
        // Replaces the banner's images with this one bean, so child 0 carries this url.
        banner.setImages(Collections.singletonList(new BannerBean(url, "t", "")));
        banner.start();
        TestSupport.waitFor(() -> banner.getChildCount() == 1);
        banner.getChildAt(0).performClick();
    }

    @Test
    public void homepageUsersByOffsetAndBanners() {
        LoginModel me = TestSupport.login("13800000003");
        HomepageFragment fragment = new HomepageFragment();
        AppCompatActivity activity = TestSupport.host(fragment);
        // The homepage list has one header row above the users.
        checkUsers(fragment, R.id.rv_list, 1, me.getToken());
        int party = TestSupport.post("user/homepage", "token", me.getToken(), "page", "0").getAsJsonObject().getAsJsonObject("data").get("partyUserNumber").getAsInt();
        // The label is the server's partyUserNumber followed by 人正在派对中.
        assertEquals(party + "人正在派对中", ((TextView) fragment.requireView().findViewById(R.id.tv_party_number)).getText().toString());
        checkBanners(activity, fragment.requireView().findViewById(R.id.banner));
    }

    @Test
    public void newMeetingUsersByOffsetAndBanners() {
        LoginModel me = TestSupport.login("13800000003");
        NewMeetingFragment fragment = new NewMeetingFragment();
        AppCompatActivity activity = TestSupport.host(fragment);
        checkUsers(fragment, R.id.content_rv, 0, me.getToken());
        checkBanners(activity, fragment.requireView().findViewById(R.id.banner_view));
    }
}
