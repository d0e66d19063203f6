package com.quararen.living

import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.ErrorBean
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the server's error on to onError, as a Throwable with its message.
 */
suspend fun CoroutineScope.createWithError(error: ErrorBean, lifeCircleCallBack: LifeCircleCallBack<*>) {
    lifeCircleCallBack.onError(Throwable(error.msg))
}
