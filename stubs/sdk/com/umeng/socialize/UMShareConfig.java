// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves: the
// options the app sets before signing in.
package com.umeng.socialize;

public class UMShareConfig {

    /** 获取用户资料前是否先授权（替身没有单独的授权步骤） */
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
