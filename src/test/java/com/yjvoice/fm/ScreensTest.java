/*
 * Robolectric tests that open screens the way the app does and check what they show against the
 * server's answers: the conversation tab, the profile screens, and the search, chat and rank
 * routes. open starts whatever a call launches from a plain activity and builds the started
 * activity with that intent. host places a fragment alone in an activity, and rows and text read
 * the texts of visible views. The tests log in through TestSupport and poll with waitFor, since
 * server answers arrive off the main thread.
 */
package com.yjvoice.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.*;
import com.quararen.base.been.*;
import com.quararen.base.cache.UserCache;
import com.quararen.base.config.AppSettings;
import com.quararen.base.manager.LoginManager;
import com.quararen.base.manager.conversation.ConversationManager;
import com.quararen.c2cmsg.conversation.*;
import com.quararen.user.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;
import java.util.function.Consumer;

/** The screens not covered elsewhere, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Lets call start an activity from a plain one, then builds the activity it started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Consumer<Context> call) throws Exception {
        // The plain activity only supplies a Context; Robolectric records the intent it is asked
        // to start instead of starting it.
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        call.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The target class comes from the intent's component, so one helper serves routes whose
        // activity class the test never names; if the call started nothing, the intent is null and
        // this throws.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The texts of view id in the rows the list shows. */
    private static List<String> rows(View list, int id) {
        RecyclerView rv = (RecyclerView) list;
        List<String> out = new ArrayList<>();
        // Only attached children are read, so rows not laid out on screen are missing, and rows
        // without the id are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationTabListsFriendsSummarisesStrangersAndOpensThem() {
        ConversationManager conversations = ConversationManager.Companion.getInstance();
        String token = TestSupport.login("13800000001").getToken(); // 小雨: friend of 10002, not of 10003
        // Clears every stored conversation so that only the ones below exist.
        for (ConversationBean c : conversations.getConversations()) ConversationManager.Companion.deleteConversation(c.getUser_id());
        // Both users' server profiles are cached before any message arrives.
        for (JsonElement u : TestSupport.post("chat/user_infos", "uids", "[10002, 10003]", "token", token).getAsJsonObject().getAsJsonArray("data"))
            UserCache.INSTANCE.cacheUserInfo(new Gson().fromJson(u, ConversationBean.class), 0);
        conversations.onMessage("10002", "{\"content\":\"hi friend\"}");
        // Two messages from the stranger and one from the friend, so the stranger summary should
        // count 2 unread.
        conversations.onMessage("10003", "{\"content\":\"hi stranger\"}");
        conversations.onMessage("10003", "{\"content\":\"hi again\"}");
        // The expected summary text is read back from the manager rather than assumed.
        String latest = conversations.getConversations().stream().filter(c -> c.getUser_id().equals("10003")).findFirst().get().getContent();

        AppCompatActivity a = TestSupport.host(new ConversationFragment());
        assertTrue(TestSupport.waitFor(() -> latest.equals(text(a, R.id.stranger_content_tv))));
        assertEquals("2", text(a, R.id.stranger_unread_tv));
        // Only the friend appears in the main list; the stranger is summarised above it.
        assertTrue(TestSupport.waitFor(() -> rows(a.findViewById(R.id.common_recycler_view), R.id.tv_name).equals(Arrays.asList("阿杰"))));
        conversations.onMessage("10002", "{\"content\":\"news\"}"); // shown without a refresh
        assertTrue(TestSupport.waitFor(() -> rows(a.findViewById(R.id.common_recycler_view), R.id.tv_content).equals(Arrays.asList("news"))));
        a.findViewById(R.id.stranger_ll).performClick();
        // The tap only records the started intent, so its target class is checked by name.
        assertEquals(StrangerConversationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineShowsTheServersNameAndProfileCompletionClearsNewUser() throws Exception {
        LoginModel session = TestSupport.login("13800000005"); // 晚风, gender 2
        session.setUser_info(null); // so the name can only come from the server
        // Re-saving makes the session without profile data the current one.
        LoginManager.loginSuccess(session);
        AppCompatActivity a = TestSupport.host(MineFragment.newInstance());
        assertTrue(TestSupport.waitFor(() -> "晚风".equals(text(a, R.id.mine_name_tv))));

        // Sets the flag first, so the test can see that completing the profile clears it.
        AppSettings.setNewUser(true);
        PerfectPersonInfoActivity p = open(PerfectPersonInfoActivity::start);
        ((EditText) p.findViewById(R.id.perfect_nickname_et)).setText("晚风"); // her own name and gender: others rely on them
        ((RadioButton) p.findViewById(R.id.perfect_female_rb)).setChecked(true);
        p.findViewById(R.id.perfect_submit_tv).performClick();
        // Submitting must finish the screen, and then both the local flag and the server's
        // is_first must read as not first.
        assertTrue(TestSupport.waitFor(p::isFinishing));
        assertFalse(AppSettings.isNewUser());
        assertEquals(0, TestSupport.data("user/user_info", "token", session.getToken()).get("is_first").getAsInt());
    }

    @Test
    public void searchChatAndRankOpenThroughTheirRoutes() throws Exception {
        String token = TestSupport.login("13800000001").getToken(); // has blacklisted 10006
        // Opens the search route with searchType 1; the query must give exactly one row.
        Activity search = open(c -> ARouter.getInstance().build("/search/search").withInt("searchType", 1).navigation(c));
        ((EditText) search.findViewById(R.id.search_et)).setText("糖");
        search.findViewById(R.id.search_btn_tv).performClick();
        assertTrue(TestSupport.waitFor(() -> rows(search.findViewById(R.id.search_rv), android.R.id.text1).equals(Arrays.asList("糖糖"))));

        // The route gets "?" as the name and an empty avatar, so the name checked below must come
        // from the server for user 10006.
        Activity chat = open(c -> ARouter.getInstance().build("/c2cmsg/chat").withString("chatId", "10006")
                .withString("username", "?").withString("fromUserAvter", "").navigation(c));
        assertTrue(TestSupport.waitFor(() -> "大熊".equals(text(chat, R.id.chat_name_tv))));
        assertTrue(TestSupport.waitFor(() -> chat.findViewById(R.id.chat_black_tv).getVisibility() == View.VISIBLE));

        Activity rank = open(c -> ARouter.getInstance().build("/rank/rank").navigation(c));
        List<String> names = new ArrayList<>(); // the first page: type 1, first tab, code 5
        // Fetches the first rank page straight from the server to get the expected order.
        for (JsonElement u : TestSupport.post("gift/rank_list_one", "type", "5", "token", token).getAsJsonObject().getAsJsonArray("data"))
            names.add(u.getAsJsonObject().get("nickname").getAsString());
        assertTrue(TestSupport.waitFor(() -> !rows(rank.findViewById(R.id.rv_list), R.id.rank_name_tv).isEmpty()));
        List<String> shown = rows(rank.findViewById(R.id.rv_list), R.id.rank_name_tv);
        // Only the rows on screen are compared, against the same-length head of the server's list.
        assertEquals(names.subList(0, shown.size()), shown);
    }
}
