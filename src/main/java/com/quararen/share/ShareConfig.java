/*
 * Reads the share SDK's app key, channel and the WeChat, Sina and QQ ids, keys and secrets from
 * string resources, plus one bool resource, all in the constructor, and serves them through
 * getters. Every field is final, so a ShareConfig keeps the values it read, and a change to the
 * resources shows only in one built afterwards.
 */
package com.quararen.share;

import android.content.Context;

import com.quararen.base.R;

/**
 * The share SDK's keys, read from the share_* resources. An empty platform id or key leaves that
 * platform unconfigured.
 */
public class ShareConfig {
    private final String appKey;
    private final String channel;
    private final String weixinAppId;
    private final String weixinAppSecret;
    private final String sinaAppKey;
    private final String sinaAppSecret;
    private final String sinaRedirectUrl;
    private final String qqAppId;
    private final String qqAppKey;
    private final boolean needAuthOnGetUserInfo;

    /**
     * Needs a Context whose resources define every share_* string and the bool; Context.getString
     * throws Resources.NotFoundException for a missing id, so construction fails instead of
     * leaving a field unset.
     */
    public ShareConfig(Context context) {
        appKey = context.getString(R.string.share_app_key);
        channel = context.getString(R.string.share_channel);
        weixinAppId = context.getString(R.string.share_weixin_app_id);
        weixinAppSecret = context.getString(R.string.share_weixin_app_secret);
        sinaAppKey = context.getString(R.string.share_sina_app_key);
        sinaAppSecret = context.getString(R.string.share_sina_app_secret);
        sinaRedirectUrl = context.getString(R.string.share_sina_redirect_url);
        qqAppId = context.getString(R.string.share_qq_app_id);
        qqAppKey = context.getString(R.string.share_qq_app_key);
        // This value is a bool resource, not a string, so it is read through Resources.getBoolean.
        needAuthOnGetUserInfo = context.getResources().getBoolean(R.bool.share_need_auth_on_get_user_info);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeixinAppSecret() {
        return weixinAppSecret;
    }

    public String getSinaAppKey() {
        return sinaAppKey;
    }

    public String getSinaAppSecret() {
        return sinaAppSecret;
    }

    public String getSinaRedirectUrl() {
        return sinaRedirectUrl;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    public String getQQAppKey() {
        return qqAppKey;
    }

    public boolean isNeedAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }
}
