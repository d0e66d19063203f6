/*
 * Replays a room's entry sequence into the view model's LiveData: a join message, the server's
 * history, the host's notice for non-hosts, then the join message in the chat feed. Unless
 * isFromMin is true, a 400 ms pause follows each history item and the notice. joinMsg carries the
 * built join message out to the caller.
 */
package com.quararen.living

import android.text.TextUtils
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.ViewModelHelper
import com.quararen.base.manager.SessionHolder
import com.quararen.base.manager.msg.MsgFactory
import com.quararen.base.service.room.RoomService
import com.quararen.im.message.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.RoomJoinHistoryCoroutine(
    roomSession: RoomSession,
    vm: RoomVm,
    joinMsg: Ref.ObjectRef<ChatMessage?>,
    isFromMin: Boolean
) {
    // Throws ClassCastException if the session is not a ChatRoomInfo.
    val chatRoomInfo = roomSession as ChatRoomInfo

    // Users whose super_manager is 1 get no join message, here or at the end.
    if (chatRoomInfo.ownInfo.super_manager != 1) {
        var content: String = "加入了房间"
        val currentUser = SessionHolder.UserManager.getUserInfo()
        // A non-empty noble_name replaces the default join text.
        if (!TextUtils.isEmpty(currentUser?.noble_name)) {
            content = "${SessionHolder.UserManager.getUserInfo()?.noble_name}闪亮登场"
        }
        // A missing roomId throws NullPointerException.
        joinMsg.element = MsgFactory.createMsg(
            MsgType.JOIN_CHAT,
            roomSession.roomId ?: throw NullPointerException(),
            content,
            chatRoomInfo.ownInfo,
            UserInfo()
        )
        // On a rejoin the message is built but not posted to joinMsgLiveData.
        if (!AudioRoomManager.isReJoin()) {
            vm.joinMsgLiveData().value = (joinMsg.element)
        }
    }


    // reversed() flips the returned list before each item is converted and posted.
    ViewModelHelper.getService(vm, RoomService::class.java).getHistoryMsg(
        roomSession.roomId ?: throw NullPointerException()
    ).reversed().forEach {
        vm.msgLiveData().run {
            value = vm.historyToMsg(it)
        }
        if (!isFromMin) {
            // With isFromMin true, items are posted back to back.
            delay(400)
        }
    }
    // Hosts skip the notice, and others get it only when note is non-empty.
    if (!AudioRoomManager.isRoomHost()) {
        if (chatRoomInfo.joinChatBean.host_info.note.isNotEmpty()) {
            var bean = MsgBean()
            bean.apply {
                opt = MsgType.NOTICE
                roomId = roomSession.roomId
                // A note_type of 1 shows system_note instead of note.
                content = if (chatRoomInfo.joinChatBean.host_info.note_type == 1) {
                    chatRoomInfo.joinChatBean.host_info.system_note
                } else {
                    chatRoomInfo.joinChatBean.host_info.note
                }
            }
            vm.msgLiveData().run { value = bean }
            if (!isFromMin) {
                delay(400)
            }
        }

    }
    // Posts to the chat feed only when the join message was built and isFromMin is false.
    if (!isFromMin && chatRoomInfo.ownInfo?.super_manager != 1) {
        vm.msgLiveData().run { value = joinMsg.element }
    }
}
