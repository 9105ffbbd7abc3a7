// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves: the
// options the app sets before signing in.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean mNeedAuthOnGetUserInfo;

    /** 获取用户资料前是否先授权 */
    public void isNeedAuthOnGetUserInfo(boolean need) {
        mNeedAuthOnGetUserInfo = need;
    }
}
