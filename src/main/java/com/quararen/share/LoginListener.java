package com.quararen.share;

public interface LoginListener {
    /** info is null after a logout. */
    void onSuccess(LoginInfo info);

    void onError(int code, String message);
}
