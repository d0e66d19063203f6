package com.quararen.share;

import java.util.Map;

/**
 * The platform's sign-in or user data, key to value, as the SDK gives it.
 */
public class LoginInfo {
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
