/*
 * View IDs of the three environment buttons that EnvSwitchDialog finds in its layout.
 */
package com.quararen.switchenv;

public final class R$id {
    public static final int beta_btn = 2131296404;
    public static final int dev_btn = 2131296573;
    public static final int release_btn = 2131297339;

    private R$id() {
    }
}
