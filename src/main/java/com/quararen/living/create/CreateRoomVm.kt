/*
 * Backs the room creation and settings screens: each public method sends one ReportApi request
 * through launchRequest and hands the result either to a LiveData the screen observes or to a
 * LifeCircleCallBack passed in. Room data comes in through loadChatInfo, which chains into
 * loadRoomLabels. It goes out through saveRoom, which chooses create or update by whether a room
 * id is given and the type-2 endpoints by roomType. Manager changes and the cap switch read the
 * shared AudioRoomManager.roomSession, so they expect a room to be open.
 */
package com.quararen.living.create

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.ManagerInfoBean
import com.quararen.base.been.RoleSetBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.CreateChatBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.RoomlabelBean
import com.quararen.base.ext.api
import com.quararen.base.ext.launchRequest
import com.quararen.base.im.msg.ImSender
import com.quararen.base.manager.msg.MsgFactory
import com.quararen.base.service.api.ReportApi

class CreateRoomVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    /**
     * Each LiveData here is built only on first access through its Lazy delegate, so a stream that
     * is never observed or set is never allocated.
     */
    private val chatInfoLazy: Lazy<MutableLiveData<JoinChatBean.HostInfoBean>> =
        lazy(initializer = { MutableLiveData() })
    val chatInfoLiveData: MutableLiveData<JoinChatBean.HostInfoBean> by chatInfoLazy

    private val roomLabelLazy: Lazy<MutableLiveData<List<RoomlabelBean>>> =
        lazy(initializer = { MutableLiveData() })
    val roomLabelLiveData: MutableLiveData<List<RoomlabelBean>> by roomLabelLazy

    private val createRoomLazy: Lazy<MutableLiveData<CreateChatBean>> =
        lazy(initializer = { MutableLiveData() })
    val createRoomLiveData: MutableLiveData<CreateChatBean> by createRoomLazy

    private val updateInfoLazy: Lazy<MutableLiveData<BaseBean>> =
        lazy(initializer = { MutableLiveData() })
    val updateInfoLiveData: MutableLiveData<BaseBean> by updateInfoLazy

    /**
     * Labels are requested from inside this block, so they load only once getHostInfo has
     * returned; roomType is passed through unchanged to choose the label endpoint.
     */
    fun loadChatInfo(roomId: String, roomType: Int) {
        launchRequest(
            block = {
                chatInfoLiveData.value = api<ReportApi>().getHostInfo(roomId)
                loadRoomLabels(roomType)
            }
        )
    }

    /**
     * roomType 2 selects the type-2 label list; every other value, including 0 or an unknown type,
     * selects the general list.
     */
    fun loadRoomLabels(roomType: Int) {
        launchRequest(
            block = {
                roomLabelLiveData.value =
                    if (roomType == 2) api<ReportApi>().getType2RoomLabels()
                    else api<ReportApi>().getRoomLabels()
            }
        )
    }

    /**
     * An empty room_id means create and posts to createRoomLiveData; any other value means update
     * and posts to updateInfoLiveData. micSwitchType is sent only by the type-2 update and hat
     * only by the general create, so each is ignored on the other three paths.
     */
    fun saveRoom(
        room_id: String,
        name: String, icon: String, backdrop: String, type: String,
        micSwitchType: String, way: String, password: String, note: String, label: String,
        roomType: Int,
        topic: String, hat: String
    ) {
        var noticeDefault = note
        // The run block lets each failed check return early with a toast, so no request
        // is sent when the name or cover is empty.
        run {
            if (name.isEmpty()) {
                toast("房间名不可为空")
                return@run
            }
            if (icon.isEmpty()) {
                toast("房间封面不可为空")
                return@run
            }
            if (noticeDefault.isEmpty()) {
                noticeDefault = "欢迎来到房间，请大家绿色文明聊天，违规可能会被封停账号哦~~~~"
            }
            launchRequest(
                {
                    // Only the type-2 creation sends the notice with the default filled in
                    if (room_id.isEmpty()) {
                        if (roomType == 2) createRoomLiveData.value = api<ReportApi>()
                            .createType2Room(
                                name, icon, noticeDefault, label, backdrop
                            )
                        else createRoomLiveData.value = api<ReportApi>()
                            .createRoom(
                                name,
                                icon, backdrop,
                                type,
                                way,
                                password,
                                note,
                                label,
                                topic,
                                hat
                            )
                    } else {
                        if (roomType == 2) updateInfoLiveData.value = api<ReportApi>()
                            .updateType2Room(
                                room_id, name, icon, note, label, micSwitchType,
                                backdrop
                            )
                        else updateInfoLiveData.value = api<ReportApi>()
                            .updateRoom(
                                room_id, name, icon, backdrop, type, way, password,
                                note, label, topic
                            )
                    }
                }
            )
        }
    }

    /**
     * The callback gets the response inside the request block, so it runs only after
     * getManagerInfo has returned a value; nothing is posted to LiveData.
     */
    fun fetchManagerInfo(roomId: String, lifeCircleCallBack: LifeCircleCallBack<ManagerInfoBean>) {
        launchRequest(
            {
                api<ReportApi>().getManagerInfo(roomId).also {
                    lifeCircleCallBack.onSuccess(it)
                }
            }
        )
    }

    fun setManagerRole(
        roomId: String,
        userId: String,
        userInfo: UserInfo,
        lifeCircleCallBack: LifeCircleCallBack<RoleSetBean>
    ) {
        launchRequest(
            {

                api<ReportApi>().setManagerRole(roomId, userId).also {
                    // The callback fires before the announcement is built, so it still runs even
                    // if the room session is missing and the message step then throws.
                    lifeCircleCallBack.onSuccess(it)
                    // The response's user_role decides the outcome: 0 means the user lost manager
                    // rights, and any other value means they were made manager. The passed
                    // userInfo is changed to match, so the caller's object reflects the new role.
                    val msg = when (it.user_role) {
                        0 -> {
                            userInfo.user_role = 0
                            "${userInfo.nickname}被解除了管理员权限"
                        }
                        else -> {
                            userInfo.user_role = 1
                            "${userInfo.nickname}被设置为管理员"
                        }
                    }
                    // Announces the change to the room's IM group. This requires
                    // AudioRoomManager.roomSession to be set and to be a ChatRoomInfo, because the
                    // !! and the cast throw otherwise.
                    ImSender.sendGroupMessage(
                        AudioRoomManager.roomSession?.imGroupId!!,
                        MsgFactory.createMsg(
                            MsgType.ROLE_SET,
                            AudioRoomManager.roomSession?.roomId!!,
                            msg,
                            (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                            userInfo
                        ), null
                    )
                }
            }
        )
    }

    /**
     * Matches reach the caller only through the callback; keyWord is sent exactly as given, with
     * no check for an empty string.
     */
    fun searchRoomUsers(
        roomId: String, keyWord: String,
        lifeCircleCallBack: LifeCircleCallBack<List<UserInfo>>
    ) {
        launchRequest(
            {
                api<ReportApi>().searchRoomUsers(roomId, keyWord)
                    .also { lifeCircleCallBack.onSuccess(it) }
            }
        )
    }

    fun fetchUserList(
        token: String,
        lifeCircleCallBack: LifeCircleCallBack<ArrayList<UserInfo>>
    ) {
        launchRequest(
            {
                api<ReportApi>().getUserList(token)
                    .also { lifeCircleCallBack.onSuccess(it) }
            }
        )
    }

    /**
     * Calls userOperation for userId and forwards the BaseBean response to the callback as is.
     */
    fun fetchUserBase(
        userId: String,
        lifeCircleCallBack: LifeCircleCallBack<BaseBean>
    ) {
        launchRequest(
            {
                api<ReportApi>().userOperation(userId).also {
                    lifeCircleCallBack.onSuccess(it)
                }
            }
        )
    }

    /**
     * Holds the string list returned for the last requested type; each loadDeployList call
     * replaces the previous value.
     */
    private val deployListLazy: Lazy<MutableLiveData<List<String>>> =
        lazy(initializer = { MutableLiveData() })
    val deployListLiveData: MutableLiveData<List<String>> by deployListLazy

    fun loadDeployList(type: String) {
        launchRequest(
            block = {
                deployListLiveData.value = api<ReportApi>().getDeployList(type = type)
            }
        )
    }

    private val capSwitchLazy: Lazy<MutableLiveData<BaseBean>> =
        lazy(initializer = { MutableLiveData() })
    val capSwitchLiveData: MutableLiveData<BaseBean> by capSwitchLazy
    /**
     * With no open room session the request is still sent, with an empty roomId, rather than
     * skipped. The success toast appears only after setCapSwitch returns, and its text follows
     * isOpen, not anything in the response.
     */
    fun toggleCapSwitch(isOpen: Boolean) {
        launchRequest(
            block = {
                // Opening is sent as "0", closing as "1"
                capSwitchLiveData.value = api<ReportApi>().setCapSwitch(
                    status = if (isOpen) "0" else "1",
                    roomId = AudioRoomManager.roomSession?.roomId ?: ""
                )
                toast(if (isOpen) "开启成功" else "关闭成功")
            }
        )
    }
}
