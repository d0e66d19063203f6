package com.quararen.share;

import android.app.Activity;
import android.content.Context;

/**
 * Sign-in and sharing through a social platform SDK. initialize runs once, before the rest.
 */
public interface ShareProvider {
    void initialize(Context application, ShareConfig config, boolean debug);

    boolean isInstalled(Activity activity, SharePlatform platform);

    void logout(Activity activity, SharePlatform platform, LoginListener listener);

    void login(Activity activity, SharePlatform platform, LoginListener listener);

    void getUserInfo(Activity activity, SharePlatform platform, LoginListener listener);

    void share(Activity activity, ShareEntity entity, ShareListener listener);
}
