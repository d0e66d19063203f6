// Stand-in for Umeng share's UMShareAPI. No platform app is installed here: isInstall is false and
// authorize, delete-authorization and user-info answer with the SDK's not-installed error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** UmengErrorCode.NotInstall's message. */
    public static final String NOT_INSTALL = "错误码：2008 错误信息：没有安装应用";
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE, new Throwable(NOT_INSTALL));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, UMAuthListener.ACTION_DELETE, new Throwable(NOT_INSTALL));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(NOT_INSTALL));
    }
}
