/*
 * Holds compile-time int constants that name drawable resources for the sharing screens, so Java
 * code can refer to each icon or background by field name instead of by number. Every field is
 * static final with a constant value, so javac copies the number into each class that reads it,
 * and changing a value here needs those classes recompiled too.
 */
package com.quararen.share.umeng;

public final class R$drawable {
    public static final int com_facebook_close = 2131231536;
    public static final int umeng_socialize_back_icon = 2131232304;
    public static final int umeng_socialize_btn_bg = 2131232305;
    public static final int umeng_socialize_copy = 2131232306;
    public static final int umeng_socialize_copyurl = 2131232307;
    public static final int umeng_socialize_delete = 2131232308;
    public static final int umeng_socialize_edit_bg = 2131232309;
    public static final int umeng_socialize_facebook = 2131232310;
    public static final int umeng_socialize_fav = 2131232311;
    public static final int umeng_socialize_fbmessage = 2131232312;
    public static final int umeng_socialize_line = 2131232313;
    public static final int umeng_socialize_menu_default = 2131232314;
    public static final int umeng_socialize_more = 2131232315;
    public static final int umeng_socialize_qq = 2131232316;
    public static final int umeng_socialize_qzone = 2131232317;
    public static final int umeng_socialize_share_music = 2131232318;
    public static final int umeng_socialize_share_video = 2131232319;
    public static final int umeng_socialize_share_web = 2131232320;
    public static final int umeng_socialize_sina = 2131232321;
    public static final int umeng_socialize_twitter = 2131232322;
    public static final int umeng_socialize_wechat = 2131232323;
    public static final int umeng_socialize_wxcircle = 2131232324;

    /**
     * Private, so the class is never instantiated; only its static fields are meant to be read.
     */
    private R$drawable() {
    }
}
