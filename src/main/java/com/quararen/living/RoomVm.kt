package com.quararen.living

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.BaseViewModel
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.CCMLotteryMsgBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.been.room.HistoryMsgBean
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.im.msg.ImSender
import com.quararen.base.manager.msg.MsgFactory
import com.quararen.base.manager.SessionHolder
import com.quararen.base.service.room.RoomService
import com.quararen.im.message.ChatMessage
import kotlinx.coroutines.Job
import localim.LocalIm
import kotlin.jvm.internal.Ref

/**
 * The room screen's messages: the history and notice posted on joining, then the IM messages of
 * the room's group, each read as the message class of its action.
 */
class RoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val msgLiveData = MutableLiveData<ChatMessage?>()
    private val joinMsgLiveData = MutableLiveData<ChatMessage?>()
    private val jobs = ArrayList<Job>()
    private val userId = SessionHolder.UserManager.getUserId()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val msgClasses = mapOf(
        MsgType.GIFT.value to MsgGiftMsg::class.java,
        MsgType.WINNING_MSG.value to MsgGiftMsg::class.java,
        MsgType.GIFT_MANY_PEOPLE.value to ManyPGiftMsg::class.java,
        MsgType.EMOJI.value to EmojiItemMsg::class.java,
        MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value to CCMLotteryMsgBean::class.java,
        MsgType.RED_PACKET_MSG.value to RedPacketMsg::class.java
    )
    private val listener = LocalIm.Listener { _, groupId, action, json ->
        if (groupId != null && groupId == AudioRoomManager.roomSession?.imGroupId) {
            val msg = Gson().fromJson(json, msgClasses[action] ?: MsgBean::class.java)
            mainHandler.post { msgLiveData.value = msg }
        }
    }

    init {
        LocalIm.login(userId, listener)
    }

    fun msgLiveData(): MutableLiveData<ChatMessage?> = msgLiveData

    fun joinMsgLiveData(): MutableLiveData<ChatMessage?> = joinMsgLiveData

    fun addJob(job: Job) {
        jobs.add(job)
    }

    /**
     * A joined or notice entry keeps its kind; any other entry is shown as the sender's text.
     */
    fun historyToMsg(history: HistoryMsgBean): ChatMessage = MsgBean().apply {
        opt = if (history.type == MsgType.JOIN_CHAT.name || history.type == MsgType.NOTICE.name) MsgType.valueOf(history.type)
        else MsgType.TEXT_MSG
        roomId = AudioRoomManager.roomSession?.roomId
        content = history.content
        fromUserInfo = history.from_user
    }

    /**
     * Coming back to the room already held resumes it from the floating window; any other room
     * is joined on the server, in its IM group and in AudioRoomManager. Either way the history
     * follows.
     */
    fun joinRoom(roomId: String) {
        launch({
            val current = AudioRoomManager.roomSession
            val isFromMin = current?.roomId == roomId
            if (isFromMin) {
                AudioRoomManager.resumeFromMin()
            } else {
                val bean = getService(RoomService::class.java).joinRoom(roomId)
                current?.imGroupId?.let { LocalIm.quitGroup(it, userId) }
                val session = ChatRoomInfo(roomId, bean, bean.own_info).apply {
                    this.roomId = roomId
                    imGroupId = bean.im_group_id
                    isRoomHost = bean.own_info.user_role == 2
                    isRoomManager = bean.own_info.user_role == 1
                }
                LocalIm.joinGroup(bean.im_group_id, userId)
                AudioRoomManager.joinRoom(session)
            }
            RoomJoinCoroutine(this@RoomVm, Ref.ObjectRef(), isFromMin)
        })
    }

    /**
     * Sends a welcome to the joined user into the room's IM group; the group does not echo it to
     * the sender, so it is also put in this list.
     */
    fun sendWelcome(userInfo: UserInfo) {
        val session = AudioRoomManager.roomSession as? ChatRoomInfo ?: return
        val msg = MsgFactory.createMsg(MsgType.TEXT_MSG, session.roomId ?: "", "欢迎${userInfo.nickname}来到房间", session.ownInfo, userInfo)
        ImSender.sendGroupMessage(session.imGroupId ?: return, msg) { msgLiveData.value = msg }
    }

    override fun onCleared() {
        jobs.forEach { it.cancel() }
        LocalIm.logout(userId, listener)
    }
}
