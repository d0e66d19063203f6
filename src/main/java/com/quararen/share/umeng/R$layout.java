/*
 * Int IDs for this sharing module's layout resources, each passed to an inflater or setContentView
 * to build a view.
 */
package com.quararen.share.umeng;

public final class R$layout {
    public static final int com_facebook_activity_layout = 2131493063;
    public static final int com_facebook_login_fragment = 2131493064;
    public static final int socialize_share_menu_item = 2131493386;
    public static final int umeng_socialize_oauth_dialog = 2131493402;
    public static final int umeng_socialize_share = 2131493403;

    private R$layout() {
    }
}
