// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: the
// result of an account call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
