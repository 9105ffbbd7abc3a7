// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: the
// push service of this device. It keeps the account pushes are addressed to; tests read it with
// getBoundAccount.
package com.alibaba.sdk.android.push;

import android.text.TextUtils;

public class CloudPushService {

    private String mBoundAccount;

    CloudPushService() {
    }

    /** 绑定账号，之后的推送发给该账号 */
    public void bindAccount(String account, CommonCallback callback) {
        if (TextUtils.isEmpty(account)) {
            if (callback != null) {
                callback.onFailed("account_empty", "账号为空");
            }
            return;
        }
        synchronized (this) {
            mBoundAccount = account;
        }
        if (callback != null) {
            callback.onSuccess(account);
        }
    }

    /** 解绑账号 */
    public void unbindAccount(CommonCallback callback) {
        synchronized (this) {
            mBoundAccount = null;
        }
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /** The account bound now, or null when none is. */
    public synchronized String getBoundAccount() {
        return mBoundAccount;
    }
}
