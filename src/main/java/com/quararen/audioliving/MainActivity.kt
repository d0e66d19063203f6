/*
 * The app's main screen: a five-page pager driven by a custom bottom bar, with a floating view for
 * a minimized audio room and a first-recharge banner. initViewData registers this activity with
 * AudioRoomManager (room events), ConversationManager (unread count) and LoginManager (logout),
 * and onDestroy removes all three. Route extras injected by ARouter pick an optional jump into a
 * room or a web page. The IM manager is started and given message handlers in initViewData and
 * released in onDestroy. Observers on the mini-room and user view models show room dialogs and set
 * the banner's visibility.
 */
package com.quararen.audioliving

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.RoomStatus
import com.hapi.asbroom.AudioRoomMonitor
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.FloatingView
import com.imuxuan.floatingview.MagnetViewListener
import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.audioliving.dialog.UnlockDiamondsDialog
import com.quararen.audioliving.fragment.HomeFragment
import com.quararen.audioliving.fragment.HomepageFragment
import com.quararen.audioliving.fragment.PersonRoomFragment
import com.quararen.base.BaseActivity
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.LoginModel
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.commonbz.UserVm
import com.quararen.base.commonbz.VersionVm
import com.quararen.base.config.AppSettings
import com.quararen.base.config.ServerConfig
import com.quararen.base.dialog.DialogBuilder
import com.quararen.base.dialog.DialogClickListener
import com.quararen.base.manager.LoginManager
import com.quararen.base.manager.RoomNavigator
import com.quararen.base.manager.SessionHolder
import com.quararen.base.manager.conversation.ConversationManager
import com.quararen.base.utils.DateUtils
import com.quararen.base.util.ExitManager
import com.quararen.base.utils.ImageLoader
import com.quararen.base.service.ChatForegroundService
import com.quararen.base.service.ChatServiceManager
import com.quararen.base.web.WebActivity
import com.quararen.base.weigdt.BottomItem
import com.quararen.c2cmsg.conversation.ConversationFragment
import com.quararen.comp_cardswipe.MeetFragment
import com.quararen.gift.GetGifListVm
import com.quararen.im.core.ImManager
import com.quararen.living.MiniRoomVm
import com.quararen.living.dialog.FirstChargeDialog
import com.quararen.living.dialog.RoomClosedDialog
import com.quararen.living.music.MusicManager
import com.quararen.user.MineFragment
import com.quararen.user.NewUserGiftPackDialog
import com.quararen.user.NewUserGiftPackVm
import com.quararen.user.PerfectPersonInfoActivity
import com.quararen.ut.StatusBarHelper
import com.tencent.bugly.crashreport.CrashReport
import com.yjvoice.fm.R
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Date

/**
 * 主界面
 */
@Route(path = "/app/main")
@NBSInstrumented
class MainActivity : BaseActivity(),
    AudioRoomMonitor,
    HomepageFragment.PartyClickListener,
    LoginManager.LoginListener, ConversationManager.UnreadListener {
    /**
     * Held as a field, not built inline, and placed fourth in the pager, the same position as
     * msgItem in the bottom bar.
     */
    private val conversationFragment = ConversationFragment()
    /**
     * Registers two observers. IM actions from miniRoomVm open room dialogs. User info updates
     * decide the frozen-diamond dialog and the first-recharge banner.
     */
    override fun observeLiveData() {
        miniRoomVm.imMessageData().observe(this, Observer {
            if (it.action == MsgType.DELETE_GROUP.value){
                // The cast assumes the current session is a ChatRoomInfo; any other session type
                // would throw ClassCastException.
                if(AudioRoomManager.roomSession != null){
                    var chat = AudioRoomManager.roomSession as ChatRoomInfo
                    var hostInfo = chat.joinChatBean.host_info
                    RoomClosedDialog(hostInfo.icon).show(supportFragmentManager)
                }
            }else if (it.action == MsgType.INVITE_TO_MIC.value){
                // The dialog only informs the user; no click listener is attached to it.
                val inviteDialogBuilder = DialogBuilder()
                inviteDialogBuilder.setTitle("提示")
                inviteDialogBuilder.setContent("你已被抱上麦，快去聊天吧")
                inviteDialogBuilder.setContext(this)
                inviteDialogBuilder.setCancelText("取消")
                inviteDialogBuilder.setConfirmText("确定")
                inviteDialogBuilder.create().show()
            }
        })

        userVm.userInfo.observe(this, Observer {
            // Shows at most once per calendar day. If the last tip was stored this morning,
            // isToday is true and the dialog is skipped. The same time key is also written by the
            // new-user gift pack flow.
            if(it.is_frozen_diamonds && !DateUtils.isToday(Date(AppSettings.getLastTipTime()))){
                UnlockDiamondsDialog().show(supportFragmentManager)
                AppSettings.setLastTipTime(System.currentTimeMillis())
            }
            // A visible banner stays only while is_first is 1. A hidden banner appears only if
            // is_first is 1, the user hasn't closed it here, and it hasn't been shown today.
            // Example: hidden, is_first = 1, last shown yesterday gives visible and saves the
            // time; a later update the same day takes the first branch and keeps it visible.
            if(first_recharge_fl.visibility == View.VISIBLE){
                first_recharge_fl.visibility = if(it.is_first == 1){View.VISIBLE }else{
                    View.GONE
                }
            }else{
                if(it.is_first == 1 && showFirstRecharge && !DateUtils.isToday(Date(AppSettings.getFirstChargeTipTime()))) {
                    first_recharge_fl.visibility = View.VISIBLE
                    AppSettings.setFirstChargeTipTime(System.currentTimeMillis())
                }else{
                    first_recharge_fl.visibility =  View.GONE
                }
            }
        })
    }

    @vm
    lateinit var versionVm: VersionVm
    @vm
    lateinit var miniRoomVm: MiniRoomVm
    /**
     * Filled by the ARouter inject call in initViewData. Value 1 enters roomId, 2 opens webUrl,
     * and any other value does neither.
     */
    @Autowired
    @JvmField
    var jumpType = 0

    /**
     * Starts at 0, so the first back press always gives a gap over 3000 ms and shows the toast.
     */
    private var lastBackPressTime: Long = 0
    @vm
    lateinit var newUserGiftPackVm: NewUserGiftPackVm
    @vm
    lateinit var userVm:UserVm

    @Autowired
    @JvmField
    var roomId =""

    @Autowired
    @JvmField
    var webTitle: String = ""

    @Autowired
    @JvmField
    var webUrl: String = ""

    fun setGifListVm(vm: GetGifListVm) {
    }

    /**
     * ARouter.inject must run before jumpType, roomId, webUrl and webTitle are read further down.
     * Otherwise they keep their defaults of 0 and "".
     */
    override fun initViewData() {
        StatusBarHelper.setLightStatusBar(this,true)
        CrashReport.putUserData(this, "userId", SessionHolder.UserManager.getUserId())
        ChatServiceManager.start(application)
        AudioRoomManager.addMonitor(this)
        ConversationManager.addUnreadListener(this)
        LoginManager.addLoginListener(this)
        ARouter.getInstance().inject(this)
        imManager.start()

        // Uses the fixed group id when the server config, its develop bean or the id itself is
        // null.
        imManager.bigGroupId = ServerConfig.getInstance()?.getDevelopBean()?.imBigGroupID ?:  "@TGS#bTE3MI7FP"
        registerImHandlers()
        NBSAppAgent.setUserIdentifier(SessionHolder.UserManager.getUserId())
        // The bottom items below are added in this same order, one per page.
        val fragmentList = arrayListOf(MeetFragment(), HomeFragment.newInstance(), PersonRoomFragment.newInstance(), conversationFragment, MineFragment.newInstance())
        // With five pages the limit is 4, so every page stays in memory once created.
        main_vp.offscreenPageLimit = fragmentList.size - 1
        main_vp.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragmentList.size

            override fun getItem(position: Int): Fragment =
                fragmentList[position]

        }
        // Lets that fragment switch the pager through onPartyClick.
        homepageFragment.setPartyClickListener(this)
        // Kept in a field so onUnreadCountChanged can update its badge later.
        msgItem = createBottomItem(R.drawable.main_msg_uncheck, R.drawable.main_msg_checked, "消息")
        main_bottom.custom()
            .addItem(
                createBottomItem(
                    R.drawable.main_music_metting_uncheck,
                    R.drawable.main_music_metting_checked,
                    "音遇"
                )
            )
            .addItem(
                createBottomItem(
                    R.drawable.main_chat_uncheck,
                    R.drawable.main_chat_checked,
                    "遇见"
                )
            )
            .addItem(
                createBottomItem(
                    R.drawable.main_person_uncheck,
                    R.drawable.main_person_checked,
                    "陪玩"
                )
            )
            .addItem(msgItem)
            .addItem(
                createBottomItem(
                    R.drawable.main_mine_uncheck,
                    R.drawable.main_mine_checked,
                    "我的"
                )
            )
            .build().setupWithViewPager(main_vp)
        main_vp.offscreenPageLimit = fragmentList.size - 1
        versionVm.checkVersion(false)
        if(jumpType == 1){
            RoomNavigator.enterRoom(this,roomId)
        }

        if(jumpType == 2){
            WebActivity.start(this,webUrl,webTitle)
        }

        // Saving the last tip time here shares the key read by the frozen-diamond check. A user
        // who gets the gift pack dialog will therefore not see the unlock dialog the same day.
        if(AppSettings.isNewUser()){
            newUserGiftPackVm.fetchGiftPack(LifeCircleCallBack(lifecycle){
                NewUserGiftPackDialog(it).show(supportFragmentManager)
                AppSettings.setLastTipTime(System.currentTimeMillis())
            })
        }
        close_iv.setOnClickListener {
            // Clearing this flag stops the user-info observer from showing the banner again while
            // this activity lives.
            showFirstRecharge = false
            first_recharge_fl.visibility = View.GONE
        }
        first_recharge_iv.setOnClickListener {
            FirstChargeDialog().show(supportFragmentManager)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    private fun createBottomItem(normalIcon: Int, checkedIcon: Int, text: String): BottomItem {
        val item = BottomItem(this)
        item.setIcons(normalIcon, checkedIcon, text)
        return item
    }

    private lateinit var msgItem: BottomItem

    /**
     * Back key only. With no room session, a second press within 3000 ms exits the app. Example:
     * press at t=10000 with last=0 shows the toast and sets last=10000; a press at 12000 (gap
     * 2000) exits, one at 14000 (gap 4000) toasts again. With a room open, a confirm dialog offers
     * leaving it. Returning true consumes the key, so the default back handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.quararen.audioliving.MainActivity")
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(AudioRoomManager.roomSession == null) {
                if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    ExitManager.getInstance().exit(this)
                }
            }else{
                var dialogBuilder = DialogBuilder()
                dialogBuilder.setContext(this)
                dialogBuilder.setContent("您当前还在聊天，是否退出")
                dialogBuilder.setTitle("提示")
                dialogBuilder.setCancelText("取消")
                dialogBuilder.setConfirmText("确定")
                dialogBuilder.setListener(object : DialogClickListener{
                    override fun onConfirm() {
                        // Confirm runs the same exit sequence as the floating view's close button:
                        // server exit, local close, float removal.
                        miniRoomVm.exitRoom()
                        AudioRoomManager.closeRoom()
                        FloatingView.get().remove()
                    }
                })
                dialogBuilder.create().show()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * AudioRoomMonitor callbacks: minimizing shows the floating room view, and resuming or
     * switching sessions removes it.
     */
    override fun onMinimizeWindow() {
        showRoomFloatView()
    }

    override fun onCloseRoom() {
        // Stops music and removes the float. The foreground service is fetched with true and only
        // touched if the result is non-null.
        MusicManager.getInstance().stop()
        FloatingView.get().remove()
        ChatServiceManager.getChatService(application,true)?.let {
            it.stopForeground(true)
            // The foreground service is restarted under its notification id with a freshly built
            // notification, so it reflects that the room has closed.
            it.startForeground(ChatForegroundService.NOTIFICATION_ID,it.buildNotification())
        }
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
        FloatingView.get().remove()
    }

    override fun onRoomSessionChange(roomSession: RoomSession) {
        FloatingView.get().remove()
    }

    /**
     * Builds the floating room view from the current session. It is anchored bottom-end with a 300
     * px bottom margin and a 13 px left margin; the top and right margins keep the fresh params'
     * values.
     */
    private fun showRoomFloatView() {

        FloatingView.get()
            .customView(R.layout.main_view_chatting_float)
            .add()

        var params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.END or Gravity.BOTTOM
        params.setMargins(13, params.topMargin, params.rightMargin, 300)
        FloatingView.get().layoutParams(params)


        // Same ChatRoomInfo cast as the dialog path: the float is only meaningful for chat room
        // sessions.
        var roomInfo = AudioRoomManager.roomSession as ChatRoomInfo

        val icon = roomInfo.joinChatBean.host_info.icon

        // A null host icon becomes an empty URL instead of being passed to ImageLoader.
        val url = icon ?: ""
        ImageLoader.load(applicationContext, url, FloatingView.get().view.findViewById<ImageView>(R.id.icon))


        FloatingView.get().view.findViewById<TextView>(R.id.chatting_name).text = roomInfo.joinChatBean.host_info.name

        // A room_good_number of 0 means none, so room_id is shown with no icon. Any other value,
        // such as 8888, is shown as "8888" with the base_icon_liang drawable on its left.
        FloatingView.get().view.findViewById<TextView>(R.id.chatting_room_id).text = "" + if(roomInfo.joinChatBean.host_info.room_good_number == 0){roomInfo.room_id}else{roomInfo.joinChatBean.host_info.room_good_number}
        FloatingView.get().view.findViewById<TextView>(R.id.chatting_room_id).setCompoundDrawablesWithIntrinsicBounds(if(roomInfo.joinChatBean.host_info.room_good_number == 0){0}else {R.drawable.base_icon_liang}, 0, 0, 0)

        // Closing from the float leaves the room on the server, closes it locally and removes the
        // view.
        FloatingView.get().view.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            miniRoomVm.exitRoom()
            AudioRoomManager.closeRoom()
            FloatingView.get().remove()
        }

        FloatingView.get().listener(object : MagnetViewListener {
            override fun onClick(magnetView: FloatingMagnetView?) {
                // Uses the roomInfo captured when the float was built. A later session change is
                // handled by onRoomSessionChange removing the float.
                RoomNavigator.enterRoom(this@MainActivity, roomInfo.roomId)
            }
        })
    }

    /**
     * True until the banner's close button is pressed; checked only when the banner is hidden.
     */
    private var showFirstRecharge = true

    private val homepageFragment: HomepageFragment = HomepageFragment()
    /**
     * Moves the pager to the given page index.
     */
    override fun onPartyClick(index: Int) {
        main_vp.currentItem = index
    }

    /**
     * Registers three IM handlers by message type.
     */
    private fun registerImHandlers(){
        // Every full-service message is stored, and those with type 1 are also stored as notices.
        imManager.addHandler<MsgBean>(MsgType.FULL_SERVICE_MSG.value){
            AppSettings.saveMessage(it)
            if (it.type == 1) {
                AppSettings.saveNotice(it)
            }
        }
        imManager.addHandler<MsgGiftMsg>(MsgType.FULL_SERVICE_GIFT.value) {
            AppSettings.saveGiftMessage(it)
        }
        imManager.addHandler<MsgBean>(MsgType.BAN_ACCOUNT.value){
            // Only a ban aimed at the signed-in user acts. A null toUserInfo gives the string
            // "null", which does not match a normal user id. On a match the session is logged out
            // and the login route opens in a cleared new task.
            if (it.toUserInfo?.user_id.toString() == SessionHolder.UserManager.getUserId()){
                SessionHolder.UserManager.logout()
                ARouter.getInstance().build("/login/login").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            }
        }
    }

    /**
     * Created with the activity, started in initViewData and released in onDestroy.
     */
    private val imManager = ImManager()

    /**
     * Undoes each registration made in initViewData so the static managers stop calling this
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        AudioRoomManager.removeMonitor(this)
        ConversationManager.removeUnreadListener(this)
        // Its view model's requests end with it, so a later logout is left to the open screen.
        LoginManager.removeLoginListener(this)
        imManager.release()
    }

    override fun onLoginSuccess(user: LoginModel) {

    }

    override fun onLogout(user: LoginModel) {
        // Leaves the room only when the room status is not the default. The logging-out user's
        // token is passed because the session is being cleared.
        if(AudioRoomManager.roomStatus != RoomStatus.status_default){
            miniRoomVm.exitRoom(user.token)
            AudioRoomManager.closeRoom()
        }
    }

    override fun onConversationsChanged() {

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.quararen.audioliving.MainActivity")
        super.onResume()
        // While the new-user flag stays set, every resume, including returns from that screen,
        // opens the profile completion screen again.
        if(AppSettings.isNewUser()){
            PerfectPersonInfoActivity.start(this)
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onUnreadCountChanged(unreadCount: Int) {
        // Updates the badge on the message tab, the fourth bottom item.
        msgItem.setUnReadNum(unreadCount)
    }

    /**
     * Each lifecycle override wraps the super call in performance-agent begin and end calls and
     * adds no other behavior.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing("com.quararen.audioliving.MainActivity")
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.quararen.audioliving.MainActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.quararen.audioliving.MainActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.quararen.audioliving.MainActivity")
        super.onStop()
    }
}
