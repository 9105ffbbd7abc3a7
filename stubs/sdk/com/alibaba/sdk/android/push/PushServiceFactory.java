// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: where
// the application gets the push service.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class PushServiceFactory {

    private static CloudPushService sService;

    /** 初始化推送服务（只创建一次） */
    public static synchronized void init(Context context) {
        if (sService == null) {
            sService = new CloudPushService();
        }
    }

    /** The one push service, or null before init. */
    public static synchronized CloudPushService getCloudPushService() {
        return sService;
    }
}
