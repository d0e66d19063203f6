// Stand-in for Umeng share's UMShareConfig: the share settings UMShareAPI is given.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
