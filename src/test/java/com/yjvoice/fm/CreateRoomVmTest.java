/*
 * Drives CreateRoomVm, created on a bare FragmentActivity, against the test server and reads the
 * outcome back from the server's room, search and manager endpoints or from the vm's LiveData and
 * toasts. Callback-style vm calls go through answer, which hands the activity's lifecycle to
 * TestSupport.answer. JUnit makes a new instance per test, so each test gets its own activity and
 * vm.
 */
package com.yjvoice.fm;

import static com.hipi.vm.CreateVmKt.createVm;
import static com.yjvoice.fm.TestSupport.*;
import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.hapi.vmannotation.VmFrom;
import com.hipi.vm.LifeCircleCallBack;
import com.quararen.base.been.*;
import com.quararen.living.create.CreateRoomVm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;
import java.util.function.Consumer;

/** As 大熊 (10006), owner of the party room 1005 and of no radio room. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomVmTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final CreateRoomVm vm = createVm(activity, CreateRoomVm.class, VmFrom.FROM_NEW);

    @SuppressWarnings("rawtypes")
    private <T> T answer(Consumer<LifeCircleCallBack> call) {
        return TestSupport.answer(activity.getLifecycle(), call);
    }

    private static JsonObject room(String id) {
        return data("room/host_info", "room_id", id);
    }

    private static boolean isManager(String userId) {
        // Looks for the user id as an unquoted number in the manager list's JSON text.
        return data("room/manager_info", "room_id", "1005").getAsJsonArray("list").toString().contains("\"user_id\":" + userId);
    }

    @Test
    public void emptyNameOrCoverIsRefusedAndCreateAndUpdateReachTheServer() {
        login("13800000006");
        // Each of these two calls leaves one field empty, the second argument and then the third,
        // and neither creates a room, as the null LiveData shows.
        vm.saveRoom("", "", "/img/c.png", "", "", "", "", "", "", "", 2, "", "");
        assertTrue(toasted("房间名不可为空"));
        vm.saveRoom("", "大熊电台", "", "", "", "", "", "", "", "", 2, "", "");
        assertTrue(toasted("房间封面不可为空"));
        assertNull(vm.getCreateRoomLiveData().getValue());

        // An empty first argument creates; the new room is then found through the server's search
        // by its name.
        vm.saveRoom("", "大熊电台", "/img/c.png", "/img/bg.png", "", "", "", "", "", "4", 2, "", "");
        assertTrue(waitFor(() -> vm.getCreateRoomLiveData().getValue() != null));
        JsonObject radio = data("radio2006/search", "page", "1", "type", "2", "keyword", "大熊电台").getAsJsonArray("list").get(0).getAsJsonObject();
        // The note checked here is not among the arguments, so it comes from the server.
        assertEquals("2 欢迎来到房间，请大家绿色文明聊天，违规可能会被封停账号哦~~~~", radio.get("type") + " " + radio.get("note").getAsString());
        String id = radio.get("room_id").getAsString();
        assertEquals(id, vm.getCreateRoomLiveData().getValue().getRoom_id());
        // Passing the id updates that room; the 1 in the sixth argument comes back as
        // mic_switch_type.
        vm.saveRoom(id, "大熊读书", "/img/c.png", "/img/bg.png", "", "1", "", "", "", "5", 2, "", "");
        assertTrue(waitFor(() -> room(id).toString().contains("\"mic_switch_type\":\"1\"")));
        assertEquals("大熊读书", room(id).get("name").getAsString());

        vm.saveRoom("1005", "开黑车队", "/img/r1005.png", "", "2", "", "", "", "组队开黑", "3", 1, "", "");
        assertTrue(waitFor(() -> room("1005").toString().contains("\"note\":\"组队开黑\"")));
        // A second party room: the server's refusal is shown.
        vm.saveRoom("", "大熊二号", "/img/c.png", "", "1", "", "1", "", "", "1", 1, "", "");
        assertTrue(toasted("you already have a room of this type"));
    }

    @Test
    public void managerRoleIsSetAndUnsetAndTheOtherCallsAnswer() {
        String token = login("13800000006").getToken();
        // The user joins room 1005 on the server and locally before any role call; the finally
        // block leaves both, so later tests do not start inside the room.
        data("room/join", "room_id", "1005", "token", token);
        ChatRoomInfo session = new ChatRoomInfo();
        session.setRoomId("1005");
        session.setImGroupId("@TGS#room1005");
        AudioRoomManager.INSTANCE.joinRoom(session);
        try {
            UserInfo jie = new UserInfo();
            // The same call toggles: the first makes 10002 a manager with role 1, the second takes
            // it back to 0, and each writes the role into the UserInfo passed in.
            assertEquals(1, this.<RoleSetBean>answer(cb -> vm.setManagerRole("1005", "10002", jie, cb)).getUser_role());
            assertTrue(isManager("10002") && jie.getUser_role() == 1);
            assertEquals(0, this.<RoleSetBean>answer(cb -> vm.setManagerRole("1005", "10002", jie, cb)).getUser_role());
            assertTrue(!isManager("10002") && jie.getUser_role() == 0);

            UserInfo tang = this.<List<UserInfo>>answer(cb -> vm.searchRoomUsers("1001", "糖", cb)).get(0);
            assertEquals("10003 1", tang.getUser_id() + " " + tang.getUser_role());
            assertEquals(2, this.<ArrayList<UserInfo>>answer(cb -> vm.fetchUserList(token, cb)).get(0).getUser_role());
            vm.loadDeployList("topic");
            vm.loadChatInfo("1001", 2);
            assertTrue(waitFor(() -> vm.getDeployListLiveData().getValue() != null && vm.getRoomLabelLiveData().getValue() != null));
            assertEquals("今天开心吗", vm.getDeployListLiveData().getValue().get(0));
            assertEquals("小雨的派对", vm.getChatInfoLiveData().getValue().getName());
            assertEquals(2, vm.getRoomLabelLiveData().getValue().size());
            assertEquals("4 音乐", vm.getRoomLabelLiveData().getValue().get(0).getId() + " " + vm.getRoomLabelLiveData().getValue().get(0).getName());
            UserInfo manager = this.<ManagerInfoBean>answer(cb -> vm.fetchManagerInfo("1001", cb)).getList().get(0);
            assertEquals("糖糖 1", manager.getNickname() + " " + manager.getUser_role());

            vm.toggleCapSwitch(false);
            assertTrue(toasted("关闭成功"));
            // Turning the switch off stores cap_switch 1 on the server.
            assertEquals("1", room("1005").get("cap_switch").getAsString());
            // Removing someone not in the room: the refusal is shown, no answer.
            assertNull(answer(cb -> vm.fetchUserBase("10002", cb)));
            assertTrue(toasted("user not in the room"));
        } finally {
            AudioRoomManager.INSTANCE.closeRoom();
            data("room/exit", "room_id", "1005", "token", token);
        }
    }
}
