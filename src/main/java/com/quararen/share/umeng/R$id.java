/*
 * Maps the view names used in the sharing and login layouts to int IDs, the values passed to
 * findViewById or set as a view's id. As compile-time constants, each value is copied into the
 * code that uses it at build time, so a changed value reaches callers only when they are
 * recompiled.
 */
package com.quararen.share.umeng;

public final class R$id {
    public static final int com_facebook_fragment_container = 2131296527;
    public static final int com_facebook_login_activity_progress_bar = 2131296528;
    public static final int progress_bar_parent = 2131297297;
    public static final int root = 2131297401;
    public static final int socialize_image_view = 2131297860;
    public static final int socialize_text_view = 2131297861;
    public static final int umeng_back = 2131298256;
    public static final int umeng_del = 2131298257;
    public static final int umeng_image_edge = 2131298258;
    public static final int umeng_share_btn = 2131298259;
    public static final int umeng_share_icon = 2131298260;
    public static final int umeng_socialize_follow = 2131298261;
    public static final int umeng_socialize_follow_check = 2131298262;
    public static final int umeng_socialize_share_bottom_area = 2131298263;
    public static final int umeng_socialize_share_edittext = 2131298264;
    public static final int umeng_socialize_share_titlebar = 2131298265;
    public static final int umeng_socialize_share_word_num = 2131298266;
    public static final int umeng_socialize_titlebar = 2131298267;
    public static final int umeng_title = 2131298268;
    public static final int umeng_web_title = 2131298269;
    public static final int webView = 2131298338;

    /**
     * Blocks instantiation; the class exists only as a holder for these static constants.
     */
    private R$id() {
    }
}
