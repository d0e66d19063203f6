package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.config.ConfigDataSource

class VersionVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * Asks the server for the newest version of this package and offers it when its code is
     * higher than the installed one; showLatest also tells the user when there is none.
     */
    fun checkVersion(showLatest: Boolean) {
        launch({
            val version = getService(ConfigDataSource::class.java).getVersion(appContext.packageName, "1")
            @Suppress("DEPRECATION")
            val current = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionCode
            if (version.version_code > current) {
                toast("发现新版本 ${version.version_name}，请前往更新")
            } else if (showLatest) {
                toast("已是最新版本")
            }
        })
    }
}
