package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.quararen.base.been.ChatRoomInfo

/**
 * Each read of instance yields a separate LiveData, so separate reads never share values or
 * observers.
 */
object RoomInfoLiveDataHolder {
    // A new LiveData on each access
    val instance: MutableLiveData<ChatRoomInfo>
        get() = MutableLiveData()
}
