package com.quararen.http;

import android.content.Context;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.config.BaseConfig;

/**
 * Sets up the HTTP client on the given API host.
 */
public class HttpClient {
    public static void init(Context context, String apiHost, Class<? extends BaseConfig> defaultConfig, boolean debug) {
        Renovace.init(apiHost);
    }
}
