// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves. It
// holds the accounts signed in on this device per platform (none by default; the host part and
// tests add them with addAccount) and answers sign-in requests from them.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** 本机已登录的各平台账号资料 */
    private static final Map<SHARE_MEDIA, Map<String, String>> sAccounts =
            Collections.synchronizedMap(new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class));
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Signs an account in on this device for the platform, replacing any earlier one. The profile
     * holds the keys the app reads: openid, uid, name, iconurl.
     */
    public static void addAccount(SHARE_MEDIA platform, Map<String, String> profile) {
        sAccounts.put(platform, new HashMap<>(profile));
    }

    /** Signs every account out: no platform is installed any more. */
    public static void clearAccounts() {
        sAccounts.clear();
    }

    public void setShareConfig(UMShareConfig config) {
        // 替身按平台账号直接给出资料，没有要用的配置
    }

    /** 该平台在本机是否有已登录的账号 */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return sAccounts.containsKey(platform);
    }

    /**
     * Answers on the main thread: onStart, then onComplete with the platform account's profile,
     * or onError when the platform has no account here. An account signed in here is already
     * authorised, so the config's auth option asks for nothing more.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> profile = sAccounts.get(platform);
                if (profile == null) {
                    listener.onError(platform, 0, new IllegalStateException("no " + platform + " account on this device"));
                } else {
                    listener.onComplete(platform, 0, new HashMap<>(profile));
                }
            }
        });
    }

    /** 本替身不启动授权页面，没有待处理的结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
