/*
 * Wraps the user requests of UserApi: fetching the user info, logging in, completing the profile
 * and removing a stranger relation. The token is read from SessionHolder.UserManager at each call,
 * so a session saved later is used by later calls. The init block runs only once per view model,
 * though. Each callback hears only onSuccess. A failing request ends in launch's toast and its
 * callback gets nothing.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.LoginModel
import com.quararen.base.been.UserInfo
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.manager.SessionHolder
import com.quararen.base.service.user.UserApi

/**
 * The current user: the info is requested when the view model is created with a session.
 */
class UserVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val userInfo: MutableLiveData<UserInfo> = MutableLiveData()

    init {
        // An empty token means there is no session, so no user info is requested and userInfo
        // stays without a value.
        if (SessionHolder.UserManager.getToken().isNotEmpty()) {
            launch({
                userInfo.value = getService(UserApi::class.java).getUserInfo(SessionHolder.UserManager.getToken())
            })
        }
    }

    fun login(phone: String, password: String, lifeCircleCallBack: LifeCircleCallBack<LoginModel>) {
        launch({
            // The LoginModel is only passed on. Storing it as the session is done by
            // LoginManager.loginSuccess, not here.
            lifeCircleCallBack.onSuccess(getService(UserApi::class.java).login(phone, password))
        })
    }

    fun perfectInfo(nickname: String, gender: Int, lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        launch({
            // Gender goes out as its decimal string; for example, 1 is sent as "1".
            lifeCircleCallBack.onSuccess(
                getService(UserApi::class.java).perfectInfo(SessionHolder.UserManager.getToken(), nickname, gender.toString())
            )
        })
    }

    fun defriend(userId: String, lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        launch({
            lifeCircleCallBack.onSuccess(getService(UserApi::class.java).defriend(SessionHolder.UserManager.getToken(), userId))
        })
    }
}
