/*
 * Wraps one Umeng ShareAction tied to an Activity and a platform. The constructor fixes the
 * platform, the chained setters add text, subject and a web or image media, and share sets the
 * callback and sends. Each setter returns this, so calls chain, and share comes last because it
 * sends the action as built so far. The callback maps the Umeng media back to a SharePlatform
 * before passing it on.
 */
package com.quararen.share.umeng;

import android.app.Activity;

import com.quararen.share.ShareListener;
import com.quararen.share.SharePlatform;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Builds one Umeng ShareAction for a platform from text, title and a web page or an image.
 */
public class UmengShareImp {
    private final Activity activity;
    private final ShareAction action;

    /**
     * The Activity is kept because each UMImage built later needs it.
     */
    public UmengShareImp(Activity activity, SHARE_MEDIA platform) {
        this.activity = activity;
        action = new ShareAction(activity).setPlatform(platform);
    }

    public UmengShareImp setText(String text) {
        action.withText(text);
        return this;
    }

    public UmengShareImp setTitle(String title) {
        action.withSubject(title);
        return this;
    }

    public UmengShareImp setWeb(String url, String title, String description, String thumb) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // A null thumb leaves the page without a thumbnail instead of wrapping null in a UMImage.
        if (thumb != null) web.setThumb(new UMImage(activity, thumb));
        action.withMedia(web);
        return this;
    }

    public UmengShareImp setImage(String image, String thumb) {
        UMImage umImage = new UMImage(activity, image);
        umImage.setThumb(new UMImage(activity, thumb));
        action.withMedia(umImage);
        return this;
    }

    public void share(final ShareListener listener) {
        // A null listener is skipped, so share can be sent without one.
        action.setCallback((media, t) -> {
            if (listener != null) listener.onError(toSharePlatform(media), t);
        }).share();
    }

    /**
     * Each media other than the seven listed maps to Twitter, including TWITTER itself.
     */
    private static SharePlatform toSharePlatform(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return SharePlatform.Wechat;
            case WEIXIN_CIRCLE:
                return SharePlatform.Wechat_Circle;
            case QQ:
                return SharePlatform.QQ;
            case QZONE:
                return SharePlatform.QZONE;
            case SINA:
                return SharePlatform.Sina;
            case FACEBOOK:
                return SharePlatform.Facebook;
            case LINE:
                return SharePlatform.Line;
            default:
                return SharePlatform.Twitter;
        }
    }
}
