/*
 * Layout ID that EnvSwitchDialog inflates for its content view.
 */
package com.quararen.switchenv;

public final class R$layout {
    public static final int env_switch_dialog = 2131493088;

    private R$layout() {
    }
}
