/*
 * Tests MainActivity under Robolectric with the test server and the in-process LocalIm delivering
 * IM messages. Every activity built through setup is kept in controllers and destroyed after the
 * test, and any open room is closed first, because AudioRoomManager, ConversationManager,
 * FloatingView and the app settings are singletons or stored settings that outlive a test.
 * Time-based behaviour is reached by writing stored tip times through AppSettings or, for the back
 * press, a private field through reflection. Screens a step away are checked by the Intent they
 * start rather than by running them.
 */
package com.yjvoice.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.imuxuan.floatingview.FloatingView;
import com.quararen.audioliving.MainActivity;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.im.MsgType;
import com.quararen.base.config.AppSettings;
import com.quararen.base.manager.SessionHolder;
import com.quararen.base.manager.conversation.ConversationManager;
import com.quararen.base.service.ChatForegroundService;
import com.quararen.base.web.WebActivity;
import com.quararen.im.core.ImManager;
import com.quararen.living.RoomActivity;
import com.quararen.login.LoginActivity;
import com.quararen.user.PerfectPersonInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import localim.LocalIm;

/** The main screen: tabs, back, the daily banner and dialogs, deep links, IM messages and the room's float window. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, used to move a stored tip time back one day.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // Closing an open room first means no later test starts inside one.
        if (AudioRoomManager.INSTANCE.getRoomSession() != null) AudioRoomManager.INSTANCE.closeRoom();
        // Only activities built through setup are torn down here.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    private <T extends Activity> T setup(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    private MainActivity main(Intent intent) {
        return setup(Robolectric.buildActivity(MainActivity.class, intent));
    }

    /** Opens the room screen on roomId and waits until the room is joined. */
    private RoomActivity enterRoom(String roomId) {
        RoomActivity room = setup(Robolectric.buildActivity(RoomActivity.class, new Intent().putExtra("roomId", roomId)));
        assertTrue(TestSupport.waitFor(() -> AudioRoomManager.INSTANCE.getRoomSession() != null));
        return room;
    }

    private static boolean inRoomOnServer(String roomId, String userId) {
        // A non-empty search result means the server still counts the user in the room.
        return TestSupport.post("room/search_users", "room_id", roomId, "keyword", userId)
                .getAsJsonObject().getAsJsonArray("data").size() > 0;
    }

    private static Fragment dialog(MainActivity main, String tag) {
        // Idling the main looper lets pending fragment transactions commit, so a dialog shown just
        // before is found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void back(MainActivity main) {
        // onKeyDown is called directly, as a back press reaching the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Only the first-user and frozen-diamonds flags are set; the tests below swap these objects
     * into the user LiveData.
     */
    private static UserInfo user(int isFirst, boolean frozen) {
        UserInfo user = new UserInfo();
        user.set_first(isFirst);
        user.set_frozen_diamonds(frozen);
        return user;
    }

    private static String started() {
        // Reads from the application's shadow, so a start from any activity counts; each call
        // consumes one started Intent, and null means none is left.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherLeadsToFiveTabsAndTheUnreadBadge() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built through setup so tearDown destroys it too.
        Activity login = setup(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch));
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.login_btn_tv).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        MainActivity main = main(shadowOf(login).getNextStartedActivity());

        ViewPager pager = main.findViewById(R.id.main_vp);
        ViewGroup bottom = main.findViewById(R.id.main_bottom);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, bottom.getChildCount());
        // Bottom item 3 selects page 3 of the pager.
        bottom.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        TextView badge = bottom.getChildAt(3).findViewById(R.id.bottom_unread_tv);
        LocalIm.sendC2CMessage("10002", "10003", MsgType.TEXT_MSG.getValue(), "{\"content\":\"在吗\"}");
        assertTrue(TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        // The badge shows ConversationManager's total unread count; marking every conversation
        // read hides it.
        assertEquals(String.valueOf(ConversationManager.Companion.getInstance().getUnreadCount()), badge.getText().toString());
        ConversationManager.Companion.getInstance().getConversations().forEach(c -> ConversationManager.Companion.markRead(c.getUser_id()));
        assertEquals(View.GONE, badge.getVisibility());

        // A closed main screen no longer hears of unread counts.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        ConversationManager.Companion.getInstance().onMessage("10002", "{\"content\":\"在吗\"}");
        assertEquals(View.GONE, badge.getVisibility());
        // Clears the message again so it does not add to unread counts later.
        ConversationManager.Companion.markRead("10002");
    }

    @Test
    public void backAsksToLeaveAnOpenRoomElseASecondPressWithin3sExits() throws Exception {
        TestSupport.login("13800000006");
        MainActivity main = main(new Intent());
        enterRoom("1003");
        back(main);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前还在聊天，是否退出", shadowOf(ask).getMessage().toString());
        // Declining keeps the room session.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> !ask.isShowing()));
        assertNotNull(AudioRoomManager.INSTANCE.getRoomSession());
        back(main);
        // Confirming leaves the room both locally and on the server, yet the main screen stays
        // open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> AudioRoomManager.INSTANCE.getRoomSession() == null));
        assertTrue(TestSupport.waitFor(() -> !inRoomOnServer("1003", "10006")));
        assertFalse(main.isFinishing());

        int toasts = ShadowToast.shownToastCount();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Field last = MainActivity.class.getDeclaredField("lastBackPressTime");
        last.setAccessible(true);
        // 3100 ms back is past the 3 s window, so the next press counts as a first press again: a
        // second toast and no finish; the press after that falls inside the window and finishes.
        last.set(main, System.currentTimeMillis() - 3100);
        back(main);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newFirstRechargerGetsBannerGiftPackAndProfileScreen() {
        TestSupport.login("13800000004");
        // Marked as a new user before the main screen is built.
        AppSettings.setNewUser(true);
        MainActivity main = main(new Intent());
        View banner = main.findViewById(R.id.first_recharge_fl);
        assertTrue(TestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE));
        assertTrue(TestSupport.waitFor(() -> dialog(main, "NewUserGiftPackDialog") != null));
        // The new user is also sent to the profile screen.
        assertEquals(PerfectPersonInfoActivity.class.getName(), started());
        main.findViewById(R.id.first_recharge_iv).performClick();
        assertNotNull(dialog(main, "FirstChargeDialog"));
        main.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // showing the gift pack counts as today's tip: no frozen-diamonds dialog after it
        main.getUserVm().getUserInfo().setValue(user(0, true));
        assertNull(dialog(main, "UnlockDiamondsDialog"));
    }

    @Test
    public void bannerAndFrozenDialogShowAtMostOnceADay() {
        TestSupport.login("13800000003");
        MainActivity main = main(new Intent());
        MutableLiveData<UserInfo> info = main.getUserVm().getUserInfo();
        assertTrue(TestSupport.waitFor(() -> info.getValue() != null));
        View banner = main.findViewById(R.id.first_recharge_fl);
        assertEquals(View.GONE, banner.getVisibility());

        // A first user with frozen diamonds brings both the banner and the frozen-diamonds dialog.
        info.setValue(user(1, true));
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((DialogFragment) dialog(main, "UnlockDiamondsDialog")).dismiss();
        // Later the same day neither comes back, whatever the flags.
        info.setValue(user(0, true));
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(dialog(main, "UnlockDiamondsDialog"));
        info.setValue(user(1, false));
        assertEquals(View.GONE, banner.getVisibility());

        // Moving both stored tip times back one DAY makes today's showings yesterday's, so the
        // same flags bring the banner and the dialog back.
        AppSettings.setFirstChargeTipTime(System.currentTimeMillis() - DAY);
        AppSettings.setLastTipTime(System.currentTimeMillis() - DAY);
        info.setValue(user(1, true));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(dialog(main, "UnlockDiamondsDialog"));
        main.findViewById(R.id.close_iv).performClick();
        // Here only the first-charge time moves back; with no frozen diamonds the banner stays
        // hidden.
        AppSettings.setFirstChargeTipTime(System.currentTimeMillis() - DAY);
        info.setValue(user(1, false));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void jumpTypeOneOpensTheRoomTwoTheWebPage() {
        TestSupport.login("13800000005");
        main(new Intent().putExtra("jumpType", 1).putExtra("roomId", "1004"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", next.getStringExtra("roomId"));
        // jumpType 2 passes webUrl and webTitle on as the web screen's url and title extras.
        main(new Intent().putExtra("jumpType", 2).putExtra("webUrl", "http://h/a.html").putExtra("webTitle", "活动"));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h/a.html", next.getStringExtra("url"));
        assertEquals("活动", next.getStringExtra("title"));
        // Without jumpType the same extras start nothing.
        main(new Intent().putExtra("roomId", "1004").putExtra("webUrl", "http://h/a.html"));
        assertNull(started());
    }

    @Test
    public void imMessagesAreSavedBanLogsOutRoomMessagesShowDialogs() throws Exception {
        TestSupport.login("13800000005");
        MainActivity main = main(new Intent());
        Field im = MainActivity.class.getDeclaredField("imManager");
        im.setAccessible(true);
        // The private imManager field gives the big group id that full-service messages are sent
        // to.
        String all = ((ImManager) im.get(main)).getBigGroupId();
        SharedPreferences saved = main.getSharedPreferences("app_settings", Context.MODE_PRIVATE);

        LocalIm.sendGroupMessage("20000", all, MsgType.FULL_SERVICE_MSG.getValue(), "{\"type\":0,\"content\":\"全服消息\"}");
        // Type 0 content is stored under message and not under notice.
        assertTrue(TestSupport.waitFor(() -> saved.getString("message", "").contains("全服消息")));
        assertFalse(saved.contains("notice"));
        LocalIm.sendGroupMessage("20000", all, MsgType.FULL_SERVICE_MSG.getValue(), "{\"type\":1,\"content\":\"停服公告\"}");
        // Type 1 content goes under notice.
        assertTrue(TestSupport.waitFor(() -> saved.getString("notice", "").contains("停服公告")));
        int unread = ConversationManager.Companion.getInstance().getUnreadCount();
        LocalIm.sendC2CMessage("10002", "10005", MsgType.FULL_SERVICE_MSG.getValue(), "{\"type\":1,\"content\":\"私信\"}");
        assertTrue(TestSupport.waitFor(() -> ConversationManager.Companion.getInstance().getUnreadCount() > unread));
        assertTrue(saved.getString("notice", "").contains("停服公告")); // a C2C message is no full-service one

        enterRoom("1006");
        String group = AudioRoomManager.INSTANCE.getRoomSession().getImGroupId();
        // Invites and group deletions in the joined room's IM group each bring their own dialog.
        LocalIm.sendGroupMessage("10002", group, MsgType.INVITE_TO_MIC.getValue(), "{}");
        assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "你已被抱上麦，快去聊天吧".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        LocalIm.sendGroupMessage("10002", group, MsgType.DELETE_GROUP.getValue(), "{}");
        assertTrue(TestSupport.waitFor(() -> dialog(main, "RoomClosedDialog") != null));

        // A ban naming another user changes nothing; the gift message sent after it is waited for,
        // so the ban has had its turn before the checks.
        LocalIm.sendGroupMessage("20000", all, MsgType.BAN_ACCOUNT.getValue(), "{\"toUserInfo\":{\"user_id\":\"10001\"}}");
        LocalIm.sendGroupMessage("20000", all, MsgType.FULL_SERVICE_GIFT.getValue(), "{\"content\":\"送出火箭\"}");
        assertTrue(TestSupport.waitFor(() -> saved.getString("gift_message", "").contains("送出火箭")));
        assertEquals("10005", SessionHolder.UserManager.getUserId());
        assertNull(started());
        LocalIm.sendGroupMessage("20000", all, MsgType.BAN_ACCOUNT.getValue(), "{\"toUserInfo\":{\"user_id\":\"10005\"}}");
        // A ban naming this user clears the token, starts LoginActivity as a fresh task, closes
        // the room and leaves it on the server.
        assertTrue(TestSupport.waitFor(() -> SessionHolder.UserManager.getToken().isEmpty()));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(AudioRoomManager.INSTANCE.getRoomSession());
        assertTrue(TestSupport.waitFor(() -> !inRoomOnServer("1006", "10005")));
    }

    @Test
    public void minimisedRoomFloatsWithHostAndGoodNumberAndItsCloseLeaves() {
        TestSupport.login("13800000006");
        main(new Intent());
        RoomActivity room = enterRoom("1004");
        // The service is created before minimising so its foreground notification can be read
        // after the close.
        ChatForegroundService service = Robolectric.buildService(ChatForegroundService.class).create().get();
        room.findViewById(R.id.room_min_tv).performClick();

        JsonObject host = TestSupport.post("room/host_info", "room_id", "1004").getAsJsonObject().getAsJsonObject("data");
        View floating = FloatingView.get().getView();
        assertEquals(host.get("name").getAsString(), ((TextView) floating.findViewById(R.id.chatting_name)).getText().toString());
        TextView id = floating.findViewById(R.id.chatting_room_id);
        assertEquals(host.get("room_good_number").getAsString(), id.getText().toString());
        // A room with a good number shows an icon left of it.
        assertNotNull(id.getCompoundDrawables()[0]);

        floating.findViewById(R.id.close_btn).performClick();
        assertNull(AudioRoomManager.INSTANCE.getRoomSession());
        assertNull(FloatingView.get().getView());
        assertTrue(TestSupport.waitFor(() -> !inRoomOnServer("1004", "10006")));
        Notification restarted = shadowOf(service).getLastForegroundNotification();
        // After the close the service's latest foreground notification has id 111.
        assertEquals(111, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("运行中", restarted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void floatWithoutGoodNumberShowsRoomIdAndATapReentersTheRoom() {
        TestSupport.login("13800000005");
        MainActivity main = main(new Intent());
        ChatRoomInfo room = new ChatRoomInfo();
        room.setRoom_id("1007");
        room.setRoomId("1007");
        // Joined only locally, with a bare ChatRoomInfo that has no good number, so the float
        // falls back to the room id and no icon.
        AudioRoomManager.INSTANCE.joinRoom(room);
        AudioRoomManager.INSTANCE.minimize();
        TextView id = FloatingView.get().getView().findViewById(R.id.chatting_room_id);
        assertEquals("1007", id.getText().toString());
        assertNull(id.getCompoundDrawables()[0]);

        // A tap on the float starts the room screen from the main screen; resumeFromMin then
        // removes the float.
        FloatingView.get().getView().performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1007", next.getStringExtra("roomId"));
        AudioRoomManager.INSTANCE.resumeFromMin();
        assertNull(FloatingView.get().getView());
    }
}
