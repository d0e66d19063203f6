/*
 * Fills WordListAdapter with chat messages built from JSON inside a Robolectric activity, then
 * creates and binds each row as a RecyclerView would. It checks which text lands in which view,
 * which views are hidden, and what a click reports. The test class is itself the adapter's
 * UserClickListener, so clicks are collected in a list the tests compare. The second test covers
 * type filtering and, while AudioRoomManager holds a manager session, the welcome button on join
 * rows. That session is closed in a finally block so it cannot leak into other tests.
 */
package com.yjvoice.fm;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.*;
import com.quararen.base.been.im.*;
import com.quararen.im.message.ChatMessage;
import com.quararen.living.R;
import com.quararen.living.adapter.WordListAdapter;
import com.quararen.living.listener.UserClickListener;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WordListAdapterTest implements UserClickListener {
    private final List<String> clicks = new ArrayList<>();
    private WordListAdapter adapter;
    private FrameLayout parent;

    /**
     * Relies on Gson's lenient parsing, which accepts the unquoted keys and single-quoted strings
     * used in the JSON below.
     */
    private static <T extends ChatMessage> T msg(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    /** Join, notice, text, gift, reward, chest, gift to many, emoji. */
    private static ArrayList<ChatMessage> all() {
        String users = "fromUserInfo:{nickname:'甲'},toUserInfo:{nickname:'乙'},";
        // Returns a new list on every call so each test, and each byType call, starts from all
        // eight messages; the tests address rows by their position in this order.
        return new ArrayList<>(Arrays.asList(msg(MsgBean.class, "{action:5," + users + "content:'加入了房间'}"),
                msg(MsgBean.class, "{action:6,content:'公告'}"), msg(MsgBean.class, "{action:1,fromUserInfo:{nickname:'乙',user_role:2},content:'你好'}"),
                msg(MsgGiftMsg.class, "{action:3," + users + "giftBean:{giftNum:3}}"), msg(MsgGiftMsg.class, "{action:3," + users + "giftBean:{giftType:2,giftReward:5}}"),
                msg(MsgGiftMsg.class, "{action:3," + users + "giftBean:{giftType:4,giftNum:2,giftChestName:'宝箱',giftName:'玫瑰'}}"),
                msg(ManyPGiftMsg.class, "{action:4,toUsers:[{nickname:'乙'},{nickname:'丙'}]}"), msg(EmojiItemMsg.class, "{action:2,emojiBean:{emoji_id:1}}")));
    }

    private View row(int position) {
        // Builds a holder for the view type of that position and binds it, so every call yields a
        // fresh view; clicks must be performed on a view from this method to reach the adapter's
        // listeners.
        WordListAdapter.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private int byType(int type) {
        // Replaces the adapter's messages with a type filter applied and returns how many rows
        // remain.
        adapter.setMessagesByType(all(), type);
        return adapter.getItemCount();
    }

    @Before
    public void start() {
        TestSupport.login("13800000003");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        parent = new FrameLayout(activity);
        // Passes this test as the click listener, so onUserClick and onWelcomeClick below fill the
        // clicks list.
        adapter = new WordListAdapter(activity, this);
    }

    public void onUserClick(View view, UserInfo user) {
        clicks.add("user " + user.getNickname());
    }

    public void onWelcomeClick(UserInfo user) {
        clicks.add("welcome " + user.getNickname());
    }

    /**
     * Message clicks are not asserted, so this records nothing.
     */
    public void onMessageClick(MsgType type, String chatId) {
    }

    @Test
    public void eachMessageTypeIsLaidOutAndWritten() {
        adapter.setMessages(all());
        assertEquals("甲加入了房间", text(0, R.id.tv_content));
        assertEquals(View.GONE, row(0).findViewById(R.id.welcome_tv).getVisibility());
        assertEquals("公告", text(1, R.id.name));
        // The sender name and the text sit in separate views; the concatenation checks both at
        // once.
        assertEquals("乙你好", text(2, R.id.user_name_tv) + text(2, R.id.msg_content_tv));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.role_iv).getVisibility());
        assertEquals("甲乙x3", text(3, R.id.from_username_tv) + text(3, R.id.to_username_tv) + text(3, R.id.gift_num_tv));
        // The reward row spreads its sentence over two TextViews, joined here in reading order.
        assertEquals("恭喜 甲 在送出时获得 5 幸运币", text(4, R.id.tv_reward_user) + text(4, R.id.tv_reward));
        assertEquals("恭喜甲打开宝箱，为乙开出2个玫瑰", text(5, R.id.msg_content_tv));
        assertEquals("乙, 丙", text(6, R.id.to_username_tv));
        assertEquals("摇出了(Img)", text(7, R.id.msg_content_tv));
        // A click on the name in the text row must report the sender's UserInfo, giving "user 乙".
        row(2).findViewById(R.id.user_name_tv).performClick();
        assertEquals(Arrays.asList("user 乙"), clicks);

        // Swaps in a single room-broadcast message; only the start of the text is fixed because
        // the rest is not asserted.
        adapter.setMessages(new ArrayList<>(Arrays.asList(msg(MsgBean.class, "{action:12,roomInfo:{roomName:'派对',roomId:'1001'}}"))));
        assertTrue(text(0, R.id.name).startsWith("派对（ID:1001）金蛋已变身"));
    }

    @Test
    public void filtersByTypeAndWelcomesOnlyAsHostOrManager() {
        // Evaluated left to right: type 2 keeps two of the eight messages, type 3 keeps three, and
        // type 1 keeps all eight, so the adapter ends up holding the full list.
        assertEquals("chat 2, gifts 3, all 8", "chat " + byType(2) + ", gifts " + byType(3) + ", all " + byType(1));
        // Filters what the adapter currently holds (all eight after byType(1)), leaving the two
        // type-2 messages.
        adapter.filterMessagesByType(2);
        assertEquals(2, adapter.getItemCount());
        adapter.filterMessagesByType(3); // in place: the gifts were dropped by the filter before
        assertEquals(0, adapter.getItemCount());

        ChatRoomInfo session = new ChatRoomInfo();
        // As a room manager the current user gets the welcome button on join rows.
        session.setRoomManager(true);
        // Joins through the shared AudioRoomManager instance, which is why closeRoom must run even
        // if an assertion fails.
        AudioRoomManager.INSTANCE.joinRoom(session);
        try {
            adapter.setMessages(new ArrayList<>(Arrays.asList(msg(MsgBean.class, "{action:5,fromUserInfo:{nickname:'甲'}}"),
                    msg(MsgBean.class, "{action:5,fromUserInfo:{user_id:'10003'}}"))));
            // Clicking welcome on the first join row reports its sender, giving "welcome 甲".
            row(0).findViewById(R.id.welcome_tv).performClick();
            assertEquals(Arrays.asList("welcome 甲"), clicks);
            // The second join row, sent by user id 10003, keeps its welcome button hidden even
            // with the manager session active.
            assertEquals(View.GONE, row(1).findViewById(R.id.welcome_tv).getVisibility());
        } finally {
            AudioRoomManager.INSTANCE.closeRoom();
        }
    }
}
