package com.quararen.audioliving

import android.app.Application
import android.content.pm.ApplicationInfo
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.hapi.datasource.DataSourceManager
import com.quararen.base.config.ServerConfig
import com.quararen.base.service.config.ConfigDataSource
import com.quararen.renovace2.config.BaseConfig
import com.quararen.share.ShareConfig
import com.quararen.share.ShareProvider
import com.quararen.share.umeng.UmengShareManager
import com.quararen.ut.AppContextHolder
import com.quararen.ut.config.DebugConfig
import kotlinx.coroutines.runBlocking

class App : Application() {

    companion object {
        /** Where the server's develop config (IMDevelopBean) is read, relative to the server host. */
        private const val DEVELOP_CONFIG_URL = "develop_config"

        @JvmStatic
        val shareProvider: ShareProvider = UmengShareManager()
    }

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.setContext(this)
        Fresco.initialize(this)
        DebugConfig.isDebug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // The server is given by the setting app.server.host (e.g. http://127.0.0.1:8080/), for all three environments.
        val host = System.getProperty("app.server.host", "http://127.0.0.1:8080/")
        ServerConfig.getInstance().init(this, host, host, host, BaseConfig::class.java)
        // Screens read the develop config, so it is in place before any of them starts.
        runBlocking {
            runCatching {
                DataSourceManager.getInstance().getDataSource(ConfigDataSource::class.java).fetchUrl(DEVELOP_CONFIG_URL)
            }.onSuccess { ServerConfig.getInstance().applyDevelopBean(it) }
                .onFailure { Log.e("App", "develop config not fetched", it) }
        }
        ARouter.init(this)
        shareProvider.initialize(this, ShareConfig(this), DebugConfig.isDebug)
    }
}
