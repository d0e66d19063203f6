package com.quararen.living

import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.ErrorBean
import kotlinx.coroutines.CoroutineScope

/**
 * The error argument is ignored; onError always receives a new empty Throwable.
 */
suspend fun CoroutineScope.createWithError(error: ErrorBean, lifeCircleCallBack: LifeCircleCallBack<*>) {
    lifeCircleCallBack.onError(Throwable())
}
