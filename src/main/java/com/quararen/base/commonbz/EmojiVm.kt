/*
 * Fetches emoji data from ConfigDataSource inside launched coroutines and reports it through
 * optional callbacks.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.im.EmojiBean
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.config.ConfigDataSource

class EmojiVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun fetchEmoji(lifeCircleCallBack: LifeCircleCallBack<EmojiBean>?) {
        launch({
            getService(ConfigDataSource::class.java).run {
                // A null callback still lets the request run; the safe call then drops the result.
                lifeCircleCallBack?.onSuccess(getEmojiList())
            }
        })
    }

    fun fetchDefaultEmoji(lifeCircleCallBack: LifeCircleCallBack<EmojiBean?>?) {
        launch({
            getService(ConfigDataSource::class.java).run {
                // Reads the personal list; the callback type allows a null result to be passed on.
                lifeCircleCallBack?.onSuccess(getPersonalEmojiList())
            }
        })
    }

}
