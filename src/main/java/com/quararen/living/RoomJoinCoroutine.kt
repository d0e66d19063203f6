/*
 * Starts the room's join-and-history replay as a child job handed to the view model.
 */
package com.quararen.living

import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.im.message.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.RoomJoinCoroutine(vm: RoomVm, joinMsg: Ref.ObjectRef<ChatMessage?>, isFromMin: Boolean) {

    // Does nothing when no room session exists.
    val roomSession = AudioRoomManager.roomSession ?: return
    // The launched job is passed to vm.addJob.
    vm.addJob(launch { RoomJoinHistoryCoroutine(roomSession, vm, joinMsg, isFromMin) })

}
