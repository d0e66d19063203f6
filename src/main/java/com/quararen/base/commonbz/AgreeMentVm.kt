/*
 * Fetches agreement text through ConfigDataSource on a launched coroutine and hands the result to
 * the caller's callback.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.R
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.config.ConfigDataSource

class AgreeMentVm(application: Application,bundle: Bundle?) : BaseViewModel(application,bundle) {

    fun fetchAgreement(kind: Int, lifeCircleCallBack: LifeCircleCallBack<String?>) {
        launch({
            getService(ConfigDataSource::class.java).run {
                // The request uses the banner_type string resource and kind as text; if the call
                // throws, onSuccess is not reached.
                lifeCircleCallBack.onSuccess(getPrivacyAgreement(appContext.getString(R.string.banner_type), kind.toString()))
            }
        })
    }
}
