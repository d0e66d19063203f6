package com.yjvoice.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.im.MsgBean;
import com.quararen.im.message.ChatMessage;
import com.quararen.living.*;
import com.quararen.living.adapter.WordListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RoomJoinTest {

    /** The text of each message the room screen lists. */
    private static List<String> shown(RoomActivity room) {
        List<String> out = new ArrayList<>();
        for (ChatMessage m : ((WordListAdapter) ((RecyclerView) room.findViewById(R.id.room_msg_rv)).getAdapter()).getMessages())
            out.add(((MsgBean) m).getContent());
        return out;
    }

    /** Opens room 1001 and lets its messages arrive (400 ms apart), then 2 s more. */
    private static RoomActivity open(int messages) {
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, new Intent().putExtra("roomId", "1001")).setup().get();
        TestSupport.waitForTicking(() -> shown(room).size() >= messages);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return room;
    }

    @Test
    public void joiningShowsHistoryReversedThenNoticeThenJoinMessage() {
        TestSupport.login("13800000006"); // 大熊, a guest of room 1001
        if (AudioRoomManager.INSTANCE.getRoomSession() != null) AudioRoomManager.INSTANCE.closeRoom();
        List<String> history = new ArrayList<>();
        for (JsonElement h : TestSupport.post("room/history", "room_id", "1001").getAsJsonObject().getAsJsonArray("data"))
            history.add(0, h.getAsJsonObject().get("content").getAsString());
        int n = history.size();

        RoomActivity room = open(n + 2);
        assertEquals("大熊加入了房间", ((TextView) room.findViewById(R.id.room_join_tv)).getText().toString());
        history.add("欢迎来玩"); // the room's notice
        assertEquals(history, shown(room).subList(0, n + 1));
        assertEquals(Arrays.asList("加入了房间"), shown(room).subList(n + 1, shown(room).size()));

        // Back keeps the room; coming back shows history and notice at once, without a join message.
        room.onBackPressed();
        room = open(n + 1);
        assertEquals(history, shown(room));
        assertEquals("", ((TextView) room.findViewById(R.id.room_join_tv)).getText().toString());

        room.findViewById(R.id.room_close_tv).performClick(); // leaves the room on the server too
        assertTrue(TestSupport.waitFor(room::isFinishing));
    }
}
