/*
 * Shares one app-wide MutableLiveData of ChatRoomInfo values among observers.
 */
package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.quararen.base.been.ChatRoomInfo

object RoomInfoLiveDataHolder {
    val instance: MutableLiveData<ChatRoomInfo> = MutableLiveData()
}
