/*
 * Fetches the new-user gift pack from UserApi inside launch, sending the session token, and hands
 * the gift list to the caller's callback.
 */
package com.quararen.user

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.GiftItemBean
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.manager.SessionHolder
import com.quararen.base.service.user.UserApi

class NewUserGiftPackVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun fetchGiftPack(lifeCircleCallBack: LifeCircleCallBack<List<GiftItemBean>>) {
        launch({
            // The token is read when the launched block runs, not when this Vm is built.
            lifeCircleCallBack.onSuccess(getService(UserApi::class.java).getNewUserGiftPack(SessionHolder.UserManager.getToken()))
        })
    }
}
