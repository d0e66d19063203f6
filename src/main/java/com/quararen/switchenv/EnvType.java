/*
 * Lists the three environments with the int code each is saved under; fromValue inverts getValue,
 * and any unknown code, such as 5 or -1, maps back to Release.
 */
package com.quararen.switchenv;

public enum  EnvType {
    Dev(2),
    Beta(1),
    Release(0);

    private int value;

    EnvType(int value) {
        this.value = value;
    }

    public static EnvType fromValue(int value) {
        switch (value) {
            case 1:
                return Beta;
            case 2:
                return Dev;
            default:
                return Release;
        }
    }

    public int getValue() {
        return value;
    }
}
