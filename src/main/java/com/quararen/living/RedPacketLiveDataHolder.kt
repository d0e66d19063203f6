package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.quararen.base.been.im.RedPacketBaseBean

/**
 * Each read of instance yields a separate LiveData, so separate reads never share values or
 * observers.
 */
object RedPacketLiveDataHolder {
    // A new LiveData on each access
    val instance: MutableLiveData<RedPacketBaseBean>
        get() = MutableLiveData()
}
