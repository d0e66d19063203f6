/*
 * Chooses which server host the app talks to and sets up the HTTP client with it. init stores the
 * three hosts and the default config class, starts the environment switcher, picks the host for
 * the stored environment and then builds the HTTP client in the main process. A registered
 * listener handles later environment changes by picking the host again and restarting the app.
 * applyDevelopBean can later point apiHost at a host taken from a bean and reset the data source
 * and Renovace layers.
 */
package com.quararen.base.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.hapi.datasource.DataSourceManager;
import com.quararen.base.been.IMDevelopBean;
import com.quararen.base.manager.SessionHolder;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceConfig;
import com.quararen.renovace2.config.BaseConfig;
import com.quararen.switchenv.EnvConfig;
import com.quararen.switchenv.EnvType;
import com.quararen.ut.ProcessUtils;
import com.quararen.ut.UiThreadHandler;
import com.quararen.ut.config.DebugConfig;

/**
 * Description:服务端的配置
 */
public class ServerConfig {

    private String masterHost = "http://203.0.113.10/new/master/";
    /**
     * p环境，也就是预发环境
     */
    private String betaHost = "http://203.0.113.10/new/develop/";
    private String devHost = "http://203.0.113.10/new/develop/";
    /**
     * initHttp hands this value to the HTTP client. selectHost keeps it equal to currentHost,
     * while applyDevelopBean can move it to a different host.
     */
    public String apiHost = devHost;
    public IMDevelopBean developBean;

    public String currentHost = devHost;
    private Class<? extends BaseConfig> defaultConfigClass;

    public IMDevelopBean getDevelopBean() {
        return developBean;
    }

    private ServerConfig() {

    }

    /**
     * The holder class is loaded on the first call, so the single instance is created lazily and
     * only once, guarded by the JVM's class initialization.
     */
    public static ServerConfig getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static ServerConfig instance = new ServerConfig();
    }

    public void init(Application app, String HOST_M, String HOST_P, String HOST_T, Class<? extends BaseConfig> defaultConfig) {
        this.masterHost = HOST_M;
        this.betaHost = HOST_P;
        this.devHost = HOST_T;
        defaultConfigClass = defaultConfig;
        EnvConfig envSwitcher = EnvConfig.getInstance();
        envSwitcher.init(app, DebugConfig.isDebug);
        EnvConfig.registerListener(new EnvConfig.EnvChangeListener() {
            @Override
            public void onEnvChanged(EnvType envType) {
                selectHost(envType);
                restartApp();
            }
        }, true);

        // The startup host is the stored environment's (a release build still takes masterHost).
        selectHost(envSwitcher.getEnvType());

        initHttp(com.quararen.ut.AppContextHolder.getContext());
    }

    private void selectHost(EnvType envType) {
        // A non-debug build ignores the stored environment and forces Release, which reaches the
        // default branch and masterHost. In a debug build, Beta gives betaHost, Dev gives devHost,
        // and any other value gives masterHost.
        switch (!DebugConfig.isDebug ? EnvType.Release : envType) {
            case Beta:
                currentHost = betaHost;
                break;
            case Dev:
                currentHost = devHost;
                break;
            default:
                currentHost = masterHost;
                break;
        }
        // The selected host is the one the HTTP client is set up with.
        apiHost = currentHost;
    }

    /**
     * After 200 ms on the UI thread it logs out, relaunches the launcher activity and then kills
     * the current process, so nothing built on the old host stays in memory.
     */
    private void restartApp() {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHolder.UserManager.logout();
                launchMainActivity(com.quararen.ut.AppContextHolder.getContext());
                Process.killProcess(Process.myPid());
            }
        }, 200);
    }

    public void applyDevelopBean(IMDevelopBean hostConfig){
        if(hostConfig == null) {
            return;
        }
        this.developBean = hostConfig;
        this.apiHost = hostConfig.getNew_main() + "/apit/";
        DataSourceManager.getInstance().reset();
        Renovace.reset(defaultConfigClass);
    }

    private void launchMainActivity(Context context) {
        Intent i =
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * 初始化网络请求，仅在主进程中执行
     */
    private void initHttp(Context context) {
        if (ProcessUtils.isMainProcess(context)) {
            // The success code is set before the client is built.
            RenovaceConfig.successCode = 200;
            com.quararen.http.HttpClient.init(context, apiHost, defaultConfigClass, DebugConfig.isDebug);

        }
    }
}
