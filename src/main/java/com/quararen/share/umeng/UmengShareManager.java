/*
 * Implements the app's ShareProvider on the Umeng social SDK: each call converts the app's
 * SharePlatform to the SDK's SHARE_MEDIA and forwards to UMShareAPI. initialize must run first,
 * because it stores the context that every later call uses to get the API, and it registers the
 * platform keys. Login, logout and user-info requests pass an adapter that maps SDK complete,
 * error and cancel events onto the caller's LoginListener. share builds a UmengShareImp from a
 * ShareEntity.
 */
package com.quararen.share.umeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quararen.share.LoginInfo;
import com.quararen.share.LoginListener;
import com.quararen.share.ShareConfig;
import com.quararen.share.ShareEntity;
import com.quararen.share.ShareListener;
import com.quararen.share.ShareProvider;
import com.quararen.share.SharePlatform;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public final class UmengShareManager implements ShareProvider {
    /**
     * Application context saved by initialize; it stays null until then, so the API lookup in
     * getShareApi depends on that call having happened.
     */
    private Context appContext;

    /**
     * Maps the eight supported platforms one to one, for example Wechat_Circle to WEIXIN_CIRCLE;
     * any other value throws IllegalArgumentException, and a null platform fails in the switch
     * with NullPointerException before any listener is called.
     */
    private SHARE_MEDIA toShareMedia(SharePlatform platform) {
        switch (platform) {
            case Wechat:
                return SHARE_MEDIA.WEIXIN;
            case Wechat_Circle:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            case Sina:
                return SHARE_MEDIA.SINA;
            case Facebook:
                return SHARE_MEDIA.FACEBOOK;
            case Line:
                return SHARE_MEDIA.LINE;
            case Twitter:
                return SHARE_MEDIA.TWITTER;
            default:
                throw new IllegalArgumentException("not support platform:" + platform);
        }
    }

    /**
     * Asks UMShareAPI for its instance on every call instead of caching it, always passing the
     * stored application context.
     */
    private UMShareAPI getShareApi() {
        return UMShareAPI.get(appContext);
    }

    /**
     * Enables SDK logging according to the debug flag, then initializes the SDK with the app key
     * and channel before setting platform credentials. Each platform is configured only when its
     * app id or key is non-empty, so a missing key leaves that platform unset.
     */
    @Override
    public void initialize(Context application, ShareConfig uShareConfig, boolean debug) {
        appContext = application.getApplicationContext();
        UMConfigure.setLogEnabled(debug);
        UMConfigure.init(application, uShareConfig.getAppKey(), uShareConfig.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        if (!TextUtils.isEmpty(uShareConfig.getWeixinAppId())) {
            PlatformConfig.setWeixin(uShareConfig.getWeixinAppId(), uShareConfig.getWeixinAppSecret());
        }
        if (!TextUtils.isEmpty(uShareConfig.getSinaAppKey())) {
            // default Sina callback used when no redirect url is configured
            String url = "http://sns.whalecloud.com/sina2/callback";
            // A configured redirect URL replaces the default; an empty or null one keeps it, since
            // TextUtils.isEmpty is true for both.
            if (!TextUtils.isEmpty(uShareConfig.getSinaRedirectUrl())) {
                url = uShareConfig.getSinaRedirectUrl();

            }
            PlatformConfig.setSinaWeibo(uShareConfig.getSinaAppKey(), uShareConfig.getSinaAppSecret(), url);
        }
        if (!TextUtils.isEmpty(uShareConfig.getQQAppId())) {
            PlatformConfig.setQQZone(uShareConfig.getQQAppId(), uShareConfig.getQQAppKey());
        }

        // A share config is installed only when the flag is set; otherwise the SDK's own settings
        // are left as they are.
        if (uShareConfig.isNeedAuthOnGetUserInfo()) {
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            getShareApi().setShareConfig(config);

        }

    }

    /**
     * Reports whether the platform's client app is installed, as the SDK answers it.
     */
    @Override
    public boolean isInstalled(Activity activity, SharePlatform platform) {
        return getShareApi().isInstall(activity, toShareMedia(platform));
    }

    /**
     * Removes the stored authorization for the platform; a successful removal calls onSuccess with
     * null, because there is no login data to return.
     */
    @Override
    public void logout(Activity activity, SharePlatform platform, final LoginListener uLoginListener) {
        getShareApi().deleteOauth(activity, toShareMedia(platform), new UMAuthListener() {
            // Start events are ignored here and in the adapters below; only the outcome callbacks
            // reach the listener.
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(final SHARE_MEDIA share_media, int action, Map<String, String> map) {
                if (uLoginListener != null) {

                    uLoginListener.onSuccess(null);
                }
            }

            // Errors forward the SDK action code and the throwable's message, which is null if the
            // throwable carries none.
            @Override
            public void onError(final SHARE_MEDIA share_media, final int action, final Throwable throwable) {
                if (uLoginListener != null) {
                    uLoginListener.onError(action, throwable.getMessage());
                }
            }

            // Cancellation goes through onError with the literal message canceled, so a listener
            // cannot tell it from an error by the method alone.
            @Override
            public void onCancel(final SHARE_MEDIA share_media, final int action) {
                if (uLoginListener != null) {
                    uLoginListener.onError(action, "canceled");
                }
            }
        });
    }

    /**
     * Runs the platform's OAuth flow; on completion the SDK's key-value result map is wrapped in a
     * new LoginInfo through setData, while errors and cancels are handled as in logout.
     */
    @Override
    public void login(Activity activity, SharePlatform platform, final LoginListener uLoginListener) {
            getShareApi().doOauthVerify(activity, toShareMedia(platform), new UMAuthListener() {
            @Override
            public void onStart(final SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(final SHARE_MEDIA share_media, int action, Map<String, String> map) {
                if (uLoginListener != null) {
                    LoginInfo uLoginBean = new LoginInfo();
                    uLoginBean.setData(map);
                    uLoginListener.onSuccess(uLoginBean);
                }

            }

            @Override
            public void onError(final SHARE_MEDIA share_media, final int action, final Throwable throwable) {
                if (uLoginListener != null) {
                    uLoginListener.onError(action, throwable.getMessage());
                }
            }

            @Override
            public void onCancel(final SHARE_MEDIA share_media, final int action) {
                if (uLoginListener != null) {
                    uLoginListener.onError(action, "canceled");
                }
            }
        });


    }

    /**
     * Same adapter shape as login, but asks the SDK for the platform's user profile; the returned
     * map becomes the LoginInfo data.
     */
    @Override
    public void getUserInfo(Activity activity, SharePlatform platform, final LoginListener uAuthListener) {
        getShareApi().getPlatformInfo(activity, toShareMedia(platform), new UMAuthListener() {
            @Override
            public void onStart(final SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(final SHARE_MEDIA share_media, int action, Map<String, String> map) {
                if (uAuthListener != null) {
                    LoginInfo uLoginBean = new LoginInfo();
                    uLoginBean.setData(map);
                    uAuthListener.onSuccess(uLoginBean);
                }

            }

            @Override
            public void onError(final SHARE_MEDIA share_media, final int action, final Throwable throwable) {
                if (uAuthListener != null) {
                    uAuthListener.onError(action, throwable.getMessage());
                }
            }

            @Override
            public void onCancel(final SHARE_MEDIA share_media, final int action) {
                if (uAuthListener != null) {
                    uAuthListener.onError(action, "canceled");
                }
            }
        });
    }

    /**
     * Chooses the content by priority: a non-null web URL wins, otherwise a non-null image,
     * otherwise nothing is shared. Example: an entity with both a URL and an image is sent as a
     * web link, and the image is ignored.
     */
    @Override
    public void share(Activity activity, ShareEntity uShareEntity, ShareListener listener) {
        SHARE_MEDIA platform = toShareMedia(uShareEntity.getPlatform());
        UmengShareImp shareImp = new UmengShareImp(activity, platform);
        shareImp.setText(uShareEntity.getText());
        // The value that setTitle returns replaces shareImp, so the remaining calls go to that
        // returned object.
        shareImp = shareImp.setTitle(uShareEntity.getTitle());
        if (uShareEntity.getWebUrl() != null) {
            shareImp.setWeb(uShareEntity.getWebUrl(), uShareEntity.getWebTitle(), uShareEntity.getWebDescription(), uShareEntity.getWebThumb());
        } else if (uShareEntity.getImage() != null) {
            // Without a thumbnail, the main image is passed as its own thumb.
            shareImp.setImage(uShareEntity.getImage(), uShareEntity.getThumbImage() == null ? uShareEntity.getImage() : uShareEntity.getThumbImage());
        } else {
            // Content with neither a URL nor an image reports an error when a listener is present
            // and returns before any share call; with a null listener it ends silently.
            if (listener != null) {

                listener.onError(uShareEntity.getPlatform(), new RuntimeException("not supported share content"));
            }
            return;
        }
        shareImp.share(listener);

    }
}
