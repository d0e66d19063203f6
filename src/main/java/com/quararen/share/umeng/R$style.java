/*
 * Int IDs of a theme and a dialog style for the sharing screens.
 */
package com.quararen.share.umeng;

public final class R$style {
    public static final int Theme_UMDefault = 2131755481;
    public static final int umeng_socialize_popup_dialog = 2131755750;

    private R$style() {
    }
}
