/*
 * Loads banner lists from ConfigDataSource in launched coroutines, each method passing its result
 * straight to the supplied callback.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.BannerBean
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.config.ConfigDataSource

class BannerVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun loadBanners(type: Int, lifeCircleCallBack: LifeCircleCallBack<List<BannerBean>>) {
        launch({
            getService(ConfigDataSource::class.java).run {
                // The type number is sent as its decimal string, e.g. 3 becomes "3".
                lifeCircleCallBack.onSuccess(getBanners(type.toString()))
            }
        })
    }
    fun loadBannerAt(position: Int, lifeCircleCallBack: LifeCircleCallBack<List<BannerBean>>){
        launch({
            getService(ConfigDataSource::class.java).run {
                // Uses the fixed type "10" with the position as text, so position 2 requests
                // ("10", "2").
                lifeCircleCallBack.onSuccess(getRadioBanners("10",position.toString()))
            }
        })
    }
}
