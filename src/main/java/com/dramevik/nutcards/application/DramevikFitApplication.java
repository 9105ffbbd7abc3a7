/*
 * Process-wide application object: it keeps itself in a static field as the app Context, tracks
 * open activities, holds device brand, model and IMEI, and shows network error toasts posted on
 * EventBus. onCreate must run before any static method here, since initSdk, readDeviceInfo and
 * goLogin all use sInstance. initSdk is meant to run once the runtime permissions are settled,
 * because readDeviceInfo only reads the IMEI when READ_PHONE_STATE is granted.
 */
package com.dramevik.nutcards.application;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.PushServiceFactory;
import com.dramevik.imageloader.ImageLoader;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.push.PushManager;
import com.dramevik.nutcards.ui.activity.HardWareMainActivity;
import com.dramevik.nutcards.ui.activity.LoginActivity;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.nutcards.utils.StringUtils;
import com.dramevik.nutcards.utils.ToastUtils;
import com.dramevik.nutcards.utils.UscTTSUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DramevikFitApplication extends Application {

    /** 设备 IMEI，取不到时为空串 */
    public static String sIMEI = "";
    /** 手机品牌 */
    public static String sPhoneBands = "";
    /** 手机型号 */
    public static String sSystemModel = "";

    private static DramevikFitApplication sInstance;
    /**
     * Shared list of activities; putActivity skips one already present, so each activity appears
     * at most once.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Registration lets showErrorToast receive posts tagged error_toast for the whole life of
        // the process.
        EventBus.getDefault().register(this);
    }

    public static Context getAppContext() {
        // Null until onCreate has run.
        return sInstance;
    }

    public static void putActivity(Activity activity) {
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * 权限获取后初始化各 SDK（StartActivity 调用）
     */
    public static void initSdk() {
        // Device info is read again on every call, so the IMEI appears once the phone-state
        // permission has been granted.
        readDeviceInfo();
        // 推送
        PushServiceFactory.init(sInstance);
        PushManager.initilize(PushServiceFactory.getCloudPushService());
        PushManager.createNotificationChannel(sInstance);
        // 语音播报
        UscTTSUtils.getInstance().init(sInstance);
        // 图片占位图
        ImageLoader.initialize(R.mipmap.ic_launcher, R.mipmap.ic_launcher);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static void readDeviceInfo() {
        sPhoneBands = Build.BRAND;
        sSystemModel = Build.MODEL;
        String imei = null;
        if (ContextCompat.checkSelfPermission(sInstance, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) sInstance.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                // 新系统不再允许普通应用读取 IMEI
                LogUtil.e(e);
            }
        }
        // A missing IMEI ends as an empty string, never null, whether the permission was denied,
        // the service was absent or an exception was thrown.
        sIMEI = imei == null ? "" : imei;
    }

    /**
     * 登录失效：清除登录信息、解绑推送账号、关闭已打开的页面，在新任务里打开登录页
     */
    public static void goLogin() {
        SPUtil.put("user_login", "user_login", "");
        // 同时清空 user_info
        UserInfoClass.setUserInfo(null);
        PushManager.unBindAccount();
        // The login record and user info are cleared before this logout event, so receivers
        // already see a logged-out state.
        EventBus.getDefault().post("logout", BaseMVPActivity.ACTIVITY_LOGOUT);

        Intent intent = new Intent(sInstance,
                StringUtils.isAlps2409() ? HardWareMainActivity.class : LoginActivity.class);
        // NEW_TASK is required to start an activity from the application Context; CLEAR_TASK drops
        // the old back stack so Back cannot return to pages of the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sInstance.startActivity(intent);
    }

    /**
     * 网络请求的错误提示（HttpSubscriber 发出；只发错误码的不提示）
     */
    @Subscriber(tag = "error_toast")
    public void showErrorToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }
}
