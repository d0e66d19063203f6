/*
 * Shares one app-wide MutableLiveData of RedPacketBaseBean values among observers.
 */
package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.quararen.base.been.im.RedPacketBaseBean

object RedPacketLiveDataHolder {
    val instance: MutableLiveData<RedPacketBaseBean> = MutableLiveData()
}
