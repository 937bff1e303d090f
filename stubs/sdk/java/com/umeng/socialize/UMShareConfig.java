// Stand-in for Umeng share's UMShareConfig (com.umeng.socialize).
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        this.needAuthOnGetUserInfo = needAuth;
        return this;
    }
}
