/*
 * Holds the selected environment as a lazily created singleton, saves each change to private
 * preferences and notifies registered listeners. Switching works only after init with enable true;
 * otherwise setEnvType returns at once and getEnvType stays Release.
 */
package com.quararen.switchenv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EnvConfig {

    private static EnvConfig instance = null;

    public static EnvConfig getInstance() {
        synchronized (EnvConfig.class) {
            if (instance == null) {
                instance = new EnvConfig();
            }
            return instance;
        }
    }


    private boolean switchEnabled=false;
    private SharedPreferences prefs = null;
    private EnvType envType = EnvType.Release;
    /**
     * Static but created in the private constructor, so getInstance must run before
     * registerListener; the copy-on-write list lets a listener unregister while it is being
     * notified.
     */
    private static List<EnvChangeListener> listeners = null;

    private EnvConfig() {
        listeners = new CopyOnWriteArrayList<>();
    }


    public void init(Application application,boolean enable) {
        switchEnabled=enable;
        if (enable) {
            prefs = application.getSharedPreferences("env_config", Context.MODE_PRIVATE);
            // A stored code that fromValue does not know, or no stored value at all, yields
            // Release.
            envType = EnvType.fromValue(prefs.getInt("envType", EnvType.Release.getValue()));
        }
    }

    public EnvType getEnvType() {
        return envType;
    }

    public void setEnvType(EnvType envType) {
        if(!switchEnabled)return;
        this.envType = envType;
        // apply writes the preference asynchronously; the listeners are then called in order on
        // the caller's thread.
        prefs.edit().putInt("envType", envType.getValue()).apply();
        for (EnvChangeListener listener : listeners) {
            listener.onEnvChanged(envType);
        }
    }


    public static void registerListener(EnvChangeListener listener, boolean isRegist) {
        if (isRegist) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }


    public interface EnvChangeListener {
        void onEnvChanged(EnvType env);
    }

}
