package com.yjvoice.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.been.ConversationBean;
import com.quararen.base.cache.UserCache;
import com.quararen.base.manager.conversation.ConversationManager;
import com.quararen.base.utils.DateUtils;
import com.quararen.c2cmsg.C2CMsgVm;
import com.quararen.c2cmsg.R;
import com.quararen.c2cmsg.conversation.StrangerConversationActivity;
import com.quararen.c2cmsg.conversation.StrangerConversationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class C2CMsgVmTest {

    private static void received(String userId, int times) {
        for (int i = 0; i < times; i++) ConversationManager.Companion.getInstance().onMessage(userId, "{\"content\":\"hi " + userId + "\"}");
    }

    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (((TextView) v.findViewById(R.id.tv_name)).getText().toString().equals(name)) return v;
        }
        throw new AssertionError("no row " + name);
    }

    private static TextView text(View v, int id) {
        return v.findViewById(id);
    }

    @Test
    public void conversationsSplitIntoFriendsStrangersAndSystem() {
        TestSupport.login("13800000001"); // friend 10002, has blacklisted 10006
        for (ConversationBean c : ConversationManager.Companion.getInstance().getConversations()) ConversationManager.Companion.deleteConversation(c.getUser_id());
        received("10003", 120);
        received("10005", 1);
        received("10002", 1);
        received("20000", 1);
        received("10001", 1);
        StrangerConversationActivity activity = Robolectric.buildActivity(StrangerConversationActivity.class).setup().get();
        C2CMsgVm vm = activity.c2cMsgVm;

        List<List<ConversationBean>> friends = new ArrayList<>();
        vm.loadConversations(l -> friends.add(new ArrayList<>(l)));
        assertTrue(TestSupport.waitFor(() -> friends.get(friends.size() - 1).stream().anyMatch(c -> "阿杰".equals(c.getNickname()))));
        List<ConversationBean> last = friends.get(friends.size() - 1);
        assertEquals(1, last.size());
        assertEquals("10002", last.get(0).getUser_id());
        assertEquals("20000", vm.getSystemConversation().getValue().getUser_id());
        ConversationBean summary = vm.getStrangerConversation().getValue();
        assertEquals(121, summary.getUnReadNum());

        // The stranger screen, reloaded once the strangers are cached (deleting the own conversation reloads it).
        assertTrue(TestSupport.waitFor(() -> UserCache.INSTANCE.getCachedUser("10005") != null));
        activity.onDelete("10001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rv = activity.findViewById(R.id.stranger_rv);
        assertEquals(2, rv.getChildCount());
        View first = rv.getChildAt(0);
        assertEquals(summary.getContent(), text(first, R.id.tv_content).getText().toString());
        View busy = row(rv, "糖糖");
        assertEquals("99+", text(busy, R.id.tv_unread).getText().toString());
        assertEquals("1", text(row(rv, "晚风"), R.id.tv_unread).getText().toString());
        ConversationBean c10003 = ConversationManager.Companion.getInstance().getConversations().stream().filter(c -> c.getUser_id().equals("10003")).findFirst().get();
        assertEquals(DateUtils.formatTime(c10003.getTime()), text(busy, R.id.tv_time).getText().toString());

        busy.findViewById(R.id.rl_root).performClick();
        assertEquals(0, c10003.getUnReadNum());
        assertEquals("10003", shadowOf(activity).getNextStartedActivity().getStringExtra("chatId"));

        AtomicReference<Boolean> black = new AtomicReference<>(), notBlack = new AtomicReference<>();
        vm.checkBlacklisted("10006", TestSupport.into(activity.getLifecycle(), black));
        vm.checkBlacklisted("10002", TestSupport.into(activity.getLifecycle(), notBlack));
        assertTrue(TestSupport.waitFor(() -> black.get() != null && notBlack.get() != null));
        assertTrue(black.get());
        assertTrue(!notBlack.get());
    }

    @Test
    public void rowsHideTimeAndBadgeAtZeroAndNoStrangerGivesEmptySummary() {
        TestSupport.login("13800000001");
        for (ConversationBean c : ConversationManager.Companion.getInstance().getConversations()) ConversationManager.Companion.deleteConversation(c.getUser_id());
        StrangerConversationActivity activity = Robolectric.buildActivity(StrangerConversationActivity.class).setup().get();
        assertEquals(0, activity.c2cMsgVm.getStrangerConversation().getValue().getUnReadNum());

        RecyclerView rv = activity.findViewById(R.id.stranger_rv);
        StrangerConversationAdapter adapter = new StrangerConversationAdapter();
        rv.setAdapter(adapter);
        ConversationBean quiet = new ConversationBean();
        quiet.setNickname("quiet");
        ConversationBean full = new ConversationBean();
        full.setNickname("full");
        full.setTime(System.currentTimeMillis());
        full.setUnReadNum(99);
        adapter.setList(Arrays.asList(quiet, full));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, row(rv, "quiet").findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, row(rv, "quiet").findViewById(R.id.tv_unread).getVisibility());
        assertEquals("99", text(row(rv, "full"), R.id.tv_unread).getText().toString());
    }
}
