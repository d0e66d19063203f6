/*
 * Shows one audio room: once resumed it asks RoomVm to join the room named by the intent's
 * "roomId" extra, appends each chat message RoomVm posts to the list, and shows the
 * joinMsgLiveData message on its own line. Back and the minimize button keep the room running
 * through AudioRoomManager.minimize, while the close button leaves it through MiniRoomVm. Taps
 * inside the list come back through UserClickListener.
 */
package com.quararen.living

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.BaseActivity
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.dialog.UserCardDialog
import com.quararen.living.listener.UserClickListener

/**
 * 房间：进入 intent 的 "roomId" 房间，显示消息；可最小化或退出
 */
class RoomActivity : BaseActivity(), UserClickListener {

    /**
     * Set by RoomActivity_vmBinding; reading either field before bind has run throws.
     */
    @vm
    lateinit var roomVm: RoomVm

    @vm
    lateinit var miniRoomVm: MiniRoomVm

    private lateinit var wordListAdapter: WordListAdapter
    private lateinit var msgRv: RecyclerView

    override fun getLayoutId(): Int = R.layout.chatting_activity_room

    override fun initViewData() {
        wordListAdapter = WordListAdapter(this, this)
        msgRv = findViewById(R.id.room_msg_rv)
        msgRv.layoutManager = LinearLayoutManager(this)
        msgRv.adapter = wordListAdapter
        findViewById<View>(R.id.room_min_tv).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.room_close_tv).setOnClickListener {
            // The screen stays until the server has answered, so the request is not cancelled with it.
            val exit = miniRoomVm.exitRoom()
            // exitRoom gives null when no room session exists, so the screen closes at once.
            if (exit == null) finish() else exit.invokeOnCompletion { finish() }
        }
        // Joins once resumed: the message observers are active by then, so no message is dropped.
        lifecycleScope.launchWhenResumed { roomVm.joinRoom(intent.getStringExtra("roomId") ?: "") }
    }

    override fun observeLiveData() {
        roomVm.msgLiveData().observe(this, Observer {
            // A null value adds no row.
            if (it != null) {
                wordListAdapter.addMessage(it)
                // The new message is always the last row, so with 5 rows after adding, row 4 is
                // announced and scrolled to.
                wordListAdapter.notifyItemInserted(wordListAdapter.itemCount - 1)
                msgRv.scrollToPosition(wordListAdapter.itemCount - 1)
            }
        })
        // Only a MsgBean carries a sender and text; nickname and content are joined without a
        // separator.
        roomVm.joinMsgLiveData().observe(this, Observer {
            (it as? MsgBean)?.let { msg ->
                findViewById<TextView>(R.id.room_join_tv).text = msg.fromUserInfo.nickname + msg.content
            }
        })
    }

    /**
     * Leaving the screen keeps the room, shown in the floating window.
     */
    override fun onBackPressed() {
        AudioRoomManager.minimize()
        finish()
    }

    override fun onUserClick(view: View, userInfo: UserInfo) {
        UserCardDialog(userInfo).show(supportFragmentManager)
    }

    override fun onWelcomeClick(userInfo: UserInfo) {
        roomVm.sendWelcome(userInfo)
    }

    override fun onMessageClick(type: MsgType, chatId: String?) {
    }
}
