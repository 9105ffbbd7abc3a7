// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves: the
// listener that receives a platform's sign-in result.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    /** @param data 账号资料：openid, uid, name, iconurl */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
