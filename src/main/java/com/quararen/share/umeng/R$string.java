/*
 * Collects compile-time int IDs for the module's string resources; code turns an ID into text
 * through Context.getString or Resources.getString, which picks the translation for the device
 * locale. The fields fall into prefix groups, com_facebook, messenger, umeng_socialize and ushare,
 * and are in alphabetical order.
 */
package com.quararen.share.umeng;

public final class R$string {
    /**
     * Text IDs that go with the com_facebook layouts and drawables in the sibling R classes,
     * covering button labels and request error messages.
     */
    public static final int com_facebook_dialogloginactivity_ok_button = 2131689515;
    public static final int com_facebook_image_download_unknown_error = 2131689516;
    public static final int com_facebook_internet_permission_error_message = 2131689517;
    public static final int com_facebook_internet_permission_error_title = 2131689518;
    public static final int com_facebook_like_button_liked = 2131689519;
    public static final int com_facebook_like_button_not_liked = 2131689520;
    public static final int com_facebook_loading = 2131689521;
    public static final int com_facebook_loginview_cancel_action = 2131689522;
    public static final int com_facebook_loginview_log_in_button = 2131689523;
    public static final int com_facebook_loginview_log_in_button_long = 2131689524;
    public static final int com_facebook_loginview_log_out_action = 2131689525;
    public static final int com_facebook_loginview_log_out_button = 2131689526;
    public static final int com_facebook_loginview_logged_in_as = 2131689527;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131689528;
    public static final int com_facebook_requesterror_password_changed = 2131689529;
    public static final int com_facebook_requesterror_permissions = 2131689530;
    public static final int com_facebook_requesterror_reconnect = 2131689531;
    public static final int com_facebook_send_button_text = 2131689532;
    public static final int com_facebook_share_button_text = 2131689533;
    public static final int com_facebook_tooltip_default = 2131689534;
    public static final int messenger_send_button_text = 2131689590;
    public static final int umeng_socialize_sharetodouban = 2131689943;
    public static final int umeng_socialize_sharetolinkin = 2131689944;
    public static final int umeng_socialize_sharetorenren = 2131689945;
    public static final int umeng_socialize_sharetosina = 2131689946;
    public static final int umeng_socialize_sharetotencent = 2131689947;
    public static final int umeng_socialize_sharetotwitter = 2131689948;
    /**
     * Status and error text IDs under the ushare prefix; looking one up yields the localized
     * message for that case.
     */
    public static final int ushare_auth_cancel = 2131689953;
    public static final int ushare_network_unavailable = 2131689954;
    public static final int ushare_platform_not_install = 2131689955;
    public static final int ushare_platform_unsupport = 2131689956;
    public static final int ushare_platform_weixin = 2131689957;
    public static final int ushare_share_fail = 2131689958;

    /**
     * Private constructor: the class only carries static constants and is never instantiated.
     */
    private R$string() {
    }
}
