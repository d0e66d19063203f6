package com.quararen.living

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.BaseViewModel
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.manager.SessionHolder
import com.quararen.base.service.room.RoomService
import com.quararen.im.message.ChatMessage
import kotlinx.coroutines.Job
import localim.LocalIm

/**
 * The room the user is in while its screen is closed: the IM messages of its group, and leaving it.
 */
class MiniRoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val userId = SessionHolder.UserManager.getUserId()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val imMessage = MutableLiveData<ChatMessage>()
    private val listener = LocalIm.Listener { _, groupId, action, _ ->
        if (groupId != null && groupId == AudioRoomManager.roomSession?.imGroupId) {
            mainHandler.post { imMessage.value = ChatMessage(action) }
        }
    }

    init {
        LocalIm.login(userId, listener)
    }

    fun imMessageData(): LiveData<ChatMessage> = imMessage

    /**
     * Leaves the room's IM group and closes the room here, then leaves it on the server; the
     * returned job ends when the server has answered (null when in no room). The token is the one
     * given when called (after a logout, that of the ended session), not the one at sending.
     */
    fun exitRoom(token: String = SessionHolder.UserManager.getToken()): Job? {
        val session = AudioRoomManager.roomSession ?: return null
        session.imGroupId?.let { LocalIm.quitGroup(it, userId) }
        AudioRoomManager.closeRoom()
        return launch({
            getService(RoomService::class.java).exitRoom(token, session.roomId ?: "")
        })
    }

    override fun onCleared() {
        LocalIm.logout(userId, listener)
    }
}
