/*
 * Loads one homepage page from UserApi inside the view model's launch and hands the HomepageBean
 * to the caller's callback.
 */
package com.quararen.audioliving

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.HomepageBean
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.user.UserApi

class HomepageVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun loadHomepage(token: String, page: Int, lifeCircleCallBack: LifeCircleCallBack<HomepageBean>) {
        launch({
            // The page is sent as its decimal string, so 2 becomes "2"; only onSuccess is called
            // here.
            lifeCircleCallBack.onSuccess(getService(UserApi::class.java).getHomepage(token, page.toString()))
        })
    }
}
