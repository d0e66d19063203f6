/*
 * Robolectric test of the person-room list's paging. Three users first create rooms so the server
 * holds more than one page. It then checks page one on open, pages one and two after load more,
 * and page one again after refresh. A load more that fails on a refused token adds nothing, the
 * next one fetches pages one and two again, and after an empty page the footer offers no more.
 */
package com.quararen.audioliving.fragment;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararen.base.been.room.PersonRoomItemBean;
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
public class PersonRoomFragmentTest {

    /**
     * Joins the room ids of the given pages in server order; server(1, 2) is page one followed by
     * page two.
     */
    private static List<String> server(int... pages) {
        List<String> out = new ArrayList<>();
        for (int p : pages)
            TestSupport.post("room/person_room_list", "page", "" + p).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonArray("list").forEach(r -> out.add(r.getAsJsonObject().get("room_id").getAsString()));
        return out;
    }

    private static List<String> shown(BaseQuickAdapter<PersonRoomItemBean, ?> adapter) {
        List<String> out = new ArrayList<>();
        for (PersonRoomItemBean r : adapter.getData()) out.add(String.valueOf(r.getRoom_id()));
        return out;
    }

    @Test
    public void refreshShowsPageOneAndLoadMoreAppendsTheNextPage() {
        // More person rooms than a page holds.
        for (String phone : new String[]{"13800000001", "13800000003", "13800000004"})
            TestSupport.post("room/create_type2", "token", TestSupport.login(phone).getToken(), "name", "房间" + phone,
                    "icon", "/img/c.png", "note", "", "label", "4", "backdrop", "");
        TestSupport.login("13800000005");
        PersonRoomFragment fragment = new PersonRoomFragment();
        TestSupport.host(fragment);
        BaseQuickAdapter<PersonRoomItemBean, ?> adapter = (BaseQuickAdapter<PersonRoomItemBean, ?>)
                ((RecyclerView) fragment.requireView().findViewById(R.id.common_recycler_view)).getAdapter();
        SmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.common_refresh_layout);
        List<String> one = server(1), two = server(1, 2);
        // Page two must hold rooms, or the load more checks would prove nothing.
        assertTrue(two.size() > one.size());
        assertTrue(TestSupport.waitFor(() -> shown(adapter).equals(one)));

        assertTrue(refresh.autoLoadMore());
        assertTrue(TestSupport.waitForTicking(() -> refresh.getState() == RefreshState.None && shown(adapter).equals(two)));
        assertTrue(refresh.autoRefresh());
        assertTrue(TestSupport.waitForTicking(() -> refresh.getState() == RefreshState.None && shown(adapter).equals(one)));

        // A failed load more ends the footer (a token the server refuses).
        com.quararen.base.been.LoginModel session = TestSupport.login("13800000005");
        // The server refuses this token, so the next request fails.
        session.setToken("refused");
        com.quararen.base.manager.LoginManager.loginSuccess(session);
        assertTrue(refresh.autoLoadMore());
        assertTrue(TestSupport.waitForTicking(() -> refresh.getState() == RefreshState.None));
        // Logging in again restores a token the server accepts.
        TestSupport.login("13800000005");
        // The next load more asks for the failed page again.
        assertTrue(refresh.autoLoadMore());
        // The list equals pages one and two, so the failed attempt added nothing and the same page
        // was asked for again.
        assertTrue(TestSupport.waitForTicking(() -> refresh.getState() == RefreshState.None && shown(adapter).equals(two)));
        // Past the last page, an empty one, the footer offers no more.
        for (int i = 0; i < 9 && refresh.autoLoadMore(); i++)
            assertTrue(TestSupport.waitForTicking(() -> refresh.getState() == RefreshState.None));
        // Within the nine tries the footer reached the end, so load more no longer starts.
        assertFalse(refresh.autoLoadMore());
    }
}
