/*
 * Robolectric tests of the audio room screen's message list: the order of history, notice and join
 * message, a group message from another user, the host's welcome and the user card a row opens.
 * The helpers read the adapter's list (shown, sender) or a laid-out row (lastRow). open builds the
 * screen for room 1001 while moving the looper clock. Each test logs in, closes any session the
 * AudioRoomManager singleton holds, and ends by tapping close and waiting for the activity to
 * finish.
 */
package com.yjvoice.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.im.MsgBean;
import com.quararen.base.been.im.MsgType;
import com.quararen.im.message.ChatMessage;
import com.quararen.living.*;
import com.quararen.living.adapter.WordListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

import localim.LocalIm;

@RunWith(RobolectricTestRunner.class)
public class RoomJoinTest {

    /** The text of each message the room screen lists. */
    private static List<String> shown(RoomActivity room) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's list, so rows scrolled off screen count too; each entry is cast to
        // MsgBean.
        for (ChatMessage m : ((WordListAdapter) ((RecyclerView) room.findViewById(R.id.room_msg_rv)).getAdapter()).getMessages())
            out.add(((MsgBean) m).getContent());
        return out;
    }

    /** Opens room 1001 and lets its messages arrive (400 ms apart), then 2 s more. */
    private static RoomActivity open(int messages) {
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, new Intent().putExtra("roomId", "1001")).setup().get();
        // Its result is ignored: if the count never comes, the caller's assertions fail instead.
        TestSupport.waitForTicking(() -> shown(room).size() >= messages);
        // The extra 2 s lets any message beyond the count arrive, so callers can check that
        // nothing more shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return room;
    }

    /** The action and sender of the latest message listed. */
    private static String sender(RoomActivity room) {
        List<ChatMessage> all = ((WordListAdapter) ((RecyclerView) room.findViewById(R.id.room_msg_rv)).getAdapter()).getMessages();
        // An empty list yields a blank MsgBean; a result reads like "5 10006", meaning action 5
        // from user 10006.
        MsgBean last = all.isEmpty() ? new MsgBean() : (MsgBean) all.get(all.size() - 1);
        return last.getAction() + " " + last.getFromUserInfo().getUser_id();
    }

    /** The row of the latest message, laid out. */
    private static View lastRow(RoomActivity room) {
        RecyclerView rv = room.findViewById(R.id.room_msg_rv);
        // The 100 ms lets the RecyclerView lay out a new item; before that it has no view holder
        // and the lookup returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView;
    }

    @Test
    public void joiningShowsHistoryReversedThenNoticeThenJoinMessage() {
        TestSupport.login("13800000006"); // 大熊, a guest of room 1001
        if (AudioRoomManager.INSTANCE.getRoomSession() != null) AudioRoomManager.INSTANCE.closeRoom();
        List<String> history = new ArrayList<>();
        // Adding each item at index 0 reverses the server's order: [a, b, c] becomes [c, b, a].
        for (JsonElement h : TestSupport.post("room/history", "room_id", "1001").getAsJsonObject().getAsJsonArray("data"))
            history.add(0, h.getAsJsonObject().get("content").getAsString());
        int n = history.size();

        // n history messages, then the notice, then one join message: n + 2 in all.
        RoomActivity room = open(n + 2);
        assertEquals("大熊加入了房间", ((TextView) room.findViewById(R.id.room_join_tv)).getText().toString());
        history.add("欢迎来玩"); // the room's notice
        assertEquals(history, shown(room).subList(0, n + 1));
        assertEquals(Arrays.asList("加入了房间"), shown(room).subList(n + 1, shown(room).size()));
        LocalIm.sendGroupMessage("10005", "@TGS#room1001", MsgType.WINNING_MSG.getValue(), "{action:11,fromUserInfo:{nickname:'小明'},giftBean:{giftNum:2}}");
        // An effectively final copy for the lambda, since room is reassigned below.
        RoomActivity first = room;
        assertTrue(TestSupport.waitFor(() -> shown(first).size() == n + 3));
        assertEquals("小明 在天天幸运瓶中获得了(Img) x2", ((TextView) lastRow(room).findViewById(R.id.name)).getText().toString());

        // Back keeps the room; coming back shows history and notice at once, without a join message.
        room.onBackPressed();
        // Waits for n + 1 because no join message is expected; the 2 s inside open would let a
        // stray one show.
        room = open(n + 1);
        assertEquals(history, shown(room));
        assertEquals("", ((TextView) room.findViewById(R.id.room_join_tv)).getText().toString());

        room.findViewById(R.id.room_close_tv).performClick(); // leaves the room on the server too
        assertTrue(TestSupport.waitFor(room::isFinishing));
    }

    @Test
    public void hostsWelcomeReachesTheGroupAndAUserTapShowsTheCard() {
        TestSupport.login("13800000006"); // 大熊, the host of room 1005
        if (AudioRoomManager.INSTANCE.getRoomSession() != null) AudioRoomManager.INSTANCE.closeRoom();
        // Built directly rather than through open, as no message count is known; joining is
        // awaited through the session.
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, new Intent().putExtra("roomId", "1005")).setup().get();
        assertTrue(TestSupport.waitFor(() -> AudioRoomManager.INSTANCE.getRoomSession() != null));
        List<String> got = new ArrayList<>();
        // Records each group message reaching user 10005 as "sender json".
        LocalIm.Listener member = (from, group, action, json) -> got.add(from + " " + json);
        LocalIm.login("10005", member);
        LocalIm.joinGroup("@TGS#room1005", "10005");
        try {
            // The host's own join message (action 5, user 10006) must be latest first, so the next
            // check can only pass on the new join.
            assertTrue(TestSupport.waitForTicking(() -> sender(room).equals("5 10006"))); // its own join message comes last
            LocalIm.sendGroupMessage("10005", "@TGS#room1005", MsgType.JOIN_CHAT.getValue(), "{action:5,fromUserInfo:{user_id:'10005',nickname:'小明'},content:'加入了房间'}");
            assertTrue(TestSupport.waitFor(() -> sender(room).equals("5 10005")));
            View row = lastRow(room);
            row.findViewById(R.id.welcome_tv).performClick();
            // Checked without waiting, so the welcome must reach the listener during the click.
            assertEquals(1, got.size());
            assertTrue(got.get(0), got.get(0).startsWith("10006 ") && got.get(0).contains("欢迎小明"));
            assertTrue(shown(room).get(shown(room).size() - 1).contains("欢迎小明")); // the sender sees it too

            row.performClick(); // the join row opens its user's card
            shadowOf(Looper.getMainLooper()).idle();
            View card = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserCardDialog")).requireView();
            assertEquals("小明 ID:10005", ((TextView) card.findViewById(R.id.user_card_name_tv)).getText() + " "
                    + ((TextView) card.findViewById(R.id.user_card_id_tv)).getText());
        } finally {
            LocalIm.quitGroup("@TGS#room1005", "10005");
            LocalIm.logout("10005", member);
            room.findViewById(R.id.room_close_tv).performClick();
            TestSupport.waitFor(room::isFinishing);
        }
    }
}
