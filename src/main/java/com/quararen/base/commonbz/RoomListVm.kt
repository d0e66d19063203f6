/*
 * Loads paged room lists from UserApi, sending the page number as its decimal string. The party
 * list is published to roomListLiveData, and the person list is handed to a callback. Both
 * requests run inside the launch extension, which catches a failure and shows its message with
 * toast().
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.HttpPageDataBean
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.been.room.PersonRoomItemBean
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.user.UserApi

class RoomListVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * This is set from the view model's scope. A failed request leaves the previous page in place.
     */
    val roomListLiveData: MutableLiveData<HttpPageDataBean<PartyRoomItemBean>> = MutableLiveData()

    fun loadRoomList(page: Int) {
        launch({
            // If the request throws, the assignment never happens, so observers get no notice of
            // the failure.
            roomListLiveData.value = getService(UserApi::class.java).getPartyRoomList(page.toString())
        })
    }

    fun loadPersonRoomList(page: Int, lifeCircleCallBack: LifeCircleCallBack<HttpPageDataBean<PersonRoomItemBean>>) {
        launch({
            // A failure goes to onError as well as to the toast.
            val rooms = try {
                getService(UserApi::class.java).getPersonRoomList(page.toString())
            } catch (e: Throwable) {
                lifeCircleCallBack.onError(e)
                throw e
            }
            // This is reached only when the request returned. A failure has already gone to
            // onError and been rethrown above.
            lifeCircleCallBack.onSuccess(rooms)
        })
    }
}
