/*
 * Tests the conversation view model behind the stranger screen and the system-message screen
 * against the test server. Conversations live in the ConversationManager singleton and user
 * details in UserCache, both outliving a single test, so the first test deletes every conversation
 * before feeding in messages through onMessage. Rows on screen are then found by nickname among
 * the RecyclerView's attached children.
 */
package com.yjvoice.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.*;

import com.quararen.base.been.ConversationBean;
import com.quararen.base.cache.UserCache;
import com.quararen.base.manager.conversation.ConversationManager;
import com.quararen.base.utils.DateUtils;
import com.quararen.c2cmsg.*;
import com.quararen.c2cmsg.conversation.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class C2CMsgVmTest {
    private static final ConversationManager conversations = ConversationManager.Companion.getInstance();
    private static final Gson gson = new Gson();

    /**
     * userIds is a regular expression, so 1000[35] picks 10003 or 10005; Optional.get throws when
     * nothing matches.
     */
    private static ConversationBean first(String userIds) {
        return conversations.getConversations().stream().filter(c -> c.getUser_id().matches(userIds)).findFirst().get();
    }

    private static View row(RecyclerView rv, String name) {
        // Idling the main looper 100 ms lets pending binds land first; only attached children are
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(RecyclerView rv, String name, int id) {
        TextView v = row(rv, name).findViewById(id);
        // Anything not VISIBLE reads as gone, so one string compares both visibility and text.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "gone";
    }

    @Test
    public void conversationsSplitIntoFriendsStrangersAndSystemAndStrangerRows() {
        String token = TestSupport.login("13800000001").getToken(); // friend of 10002, has blacklisted 10006
        // Starting from no conversations means the counts below come only from the messages sent
        // here.
        for (ConversationBean c : conversations.getConversations()) ConversationManager.Companion.deleteConversation(c.getUser_id());
        // The user cache outlives a login: it is given these users as this login sees them; 20000 is left to be fetched.
        for (JsonElement u : TestSupport.post("chat/user_infos", "uids", "[10002, 10003, 10005]", "token", token).getAsJsonObject().getAsJsonArray("data"))
            UserCache.INSTANCE.cacheUserInfo(gson.fromJson(u, ConversationBean.class), 0);
        StrangerConversationActivity activity = Robolectric.buildActivity(StrangerConversationActivity.class).setup().get();
        C2CMsgVm vm = activity.c2cMsgVm;
        assertTrue(TestSupport.waitFor(() -> vm.getStrangerConversation().getValue() != null));
        assertEquals(0, vm.getStrangerConversation().getValue().getUnReadNum()); // no stranger yet
        for (String id : new String[]{"10005", "10002", "20000", "10001"}) conversations.onMessage(id, "{\"content\":\"hi " + id + "\"}");
        // 120 messages from one stranger push that row past 99.
        for (int i = 0; i < 120; i++) conversations.onMessage("10003", "{\"content\":\"hi 10003\"}");
        List<List<ConversationBean>> friends = new ArrayList<>();
        vm.loadConversations(l -> friends.add(new ArrayList<>(l)));
        // Each callback's list is kept; the latest one decides.
        assertTrue(TestSupport.waitFor(() -> friends.get(friends.size() - 1).stream().anyMatch(c -> "阿杰".equals(c.getNickname()))));
        assertEquals(1, friends.get(friends.size() - 1).size());
        assertEquals("20000", vm.getSystemConversation().getValue().getUser_id());
        ConversationBean summary = vm.getStrangerConversation().getValue();
        // 121 is 120 from 10003 plus one from 10005: the stranger summary adds up the strangers'
        // unread counts, and the friend, the system account and 10001 count nowhere in it.
        assertEquals(121, summary.getUnReadNum());
        assertEquals(first("1000[35]").getContent(), summary.getContent()); // the latest stranger's

        assertTrue(TestSupport.waitFor(() -> UserCache.INSTANCE.getCachedUser("20000") != null));
        // The stranger screen, reloaded as a deletion does.
        activity.onDelete("10001");
        RecyclerView rv = activity.findViewById(R.id.stranger_rv);
        // 120 unread shows as 99+, a single one as 1.
        assertEquals("99+", text(rv, "糖糖", R.id.tv_unread));
        assertEquals("1", text(rv, "晚风", R.id.tv_unread));
        assertEquals(DateUtils.formatTime(first("10003").getTime()), text(rv, "糖糖", R.id.tv_time));
        row(rv, "糖糖").findViewById(R.id.rl_root).performClick();
        // Opening the row marks it read and starts the chat with chatId set to its user.
        assertEquals(0, first("10003").getUnReadNum());
        assertEquals("10003", shadowOf(activity).getNextStartedActivity().getStringExtra("chatId"));

        assertTrue(TestSupport.<Boolean>answer(activity.getLifecycle(), cb -> vm.checkBlacklisted("10006", cb)));
        assertFalse(TestSupport.<Boolean>answer(activity.getLifecycle(), cb -> vm.checkBlacklisted("10002", cb)));

        // Rows hide a zero time and a zero count; 99 is shown as it is.
        StrangerConversationAdapter adapter = new StrangerConversationAdapter();
        // A fresh adapter on the same RecyclerView lets row() find the new rows.
        rv.setAdapter(adapter);
        // Fields left out keep their defaults, so quiet has a zero time and a zero count.
        adapter.setList(Arrays.asList(gson.fromJson("{nickname:'quiet'}", ConversationBean.class), gson.fromJson("{nickname:'busy',unReadNum:99}", ConversationBean.class)));
        assertEquals("gone gone 99", text(rv, "quiet", R.id.tv_time) + " " + text(rv, "quiet", R.id.tv_unread) + " " + text(rv, "busy", R.id.tv_unread));
    }

    @Test
    public void systemRowOpensTheServersSystemMessages() {
        String key = TestSupport.login("13800000001").getSession_key();
        List<String> sent = new ArrayList<>();
        for (JsonElement m : TestSupport.data("chat/messages", "page", "1", "session_key", key).getAsJsonArray("list")) {
            JsonObject o = m.getAsJsonObject();
            // Each expected row is title, content and formatted time run together, in the server's
            // order.
            sent.add(o.get("title").getAsString() + o.get("content").getAsString() + DateUtils.formatTime(o.get("time").getAsLong()));
        }
        AppCompatActivity a = TestSupport.host(new ConversationFragment());
        a.findViewById(R.id.system_ll).performClick();
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SystemMsgActivity.class.getName(), next.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(SystemMsgActivity.class, next).setup().get();
        RecyclerView rv = s.findViewById(R.id.system_rv);
        assertTrue(TestSupport.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < rv.getChildCount(); i++) {
                View r = rv.getChildAt(i);
                shown.add(((TextView) r.findViewById(R.id.msg_title_tv)).getText() + "" + ((TextView) r.findViewById(R.id.msg_content_tv)).getText() + ((TextView) r.findViewById(R.id.msg_time_tv)).getText());
            }
            // Equality needs every message attached as a row, in the same order.
            return shown.equals(sent);
        }));
    }
}
