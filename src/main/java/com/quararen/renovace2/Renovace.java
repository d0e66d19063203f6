package com.quararen.renovace2;

import com.quararen.base.config.ServerConfig;
import com.quararen.renovace2.config.BaseConfig;

import com.quararen.base.manager.SessionHolder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Holds the Retrofit client that implements the app's API interfaces.
 */
public class Renovace {
    private static Retrofit retrofit;

    public static void init(String host) {
        retrofit = new Retrofit.Builder()
                .baseUrl(host)
                // Every request carries the logged-in user's token.
                .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", SessionHolder.UserManager.getToken()).build())).build())
                .addConverterFactory(new ResultConverterFactory())
                .build();
    }

    /**
     * Rebuilds the client on ServerConfig's current API host.
     */
    public static void reset(Class<? extends BaseConfig> config) {
        init(ServerConfig.getInstance().apiHost);
    }

    public static <T> T create(Class<T> api) {
        return retrofit.create(api);
    }
}
