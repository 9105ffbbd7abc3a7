/*
 * Keeps the push SDK service in static state and routes push payloads to the rest of the app.
 * initilize must be called with the SDK service before bindAccount or unBindAccount can do
 * anything; until then both only log and return through checkPushServiceNull. sHasBind records a
 * successful bind, so further bindAccount calls are skipped until an unbind succeeds or a bind
 * fails. dispenseNotification and dispenseMessage read typed keys from the extras map and hand off
 * to the reminder counter, the event bus, text-to-speech or the main activity.
 */
package com.dramevik.nutcards.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.dramevik.nutcards.presenter.RemindManager;
import com.dramevik.nutcards.ui.activity.MainActivity;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.SystemUtil;
import com.dramevik.nutcards.utils.UscTTSUtils;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @Description: 推送辅助类
 */
public class PushManager {

    /**
     * This is null until initilize runs, and every SDK call checks it first.
     */
    private static CloudPushService sPushService;
    /**
     * This is set only inside the SDK callbacks, so it changes when the bind or unbind result
     * arrives, not when the request is sent.
     */
    private static boolean sHasBind;

    public static void initilize(CloudPushService pushService) {
        sPushService = pushService;
    }

    /**
     * 绑定账号
     * @param account 帐号
     */
    public static void bindAccount(final String account) {
        // The method also returns when an account is already bound, so that binding stays in place
        // until unBindAccount succeeds.
        if (checkPushServiceNull() || sHasBind) {
            LogUtil.tag("alipush").i("PushService is Null,AliPush bindAccount failed");
            return;
        }
        sPushService.bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                sHasBind = true;
                LogUtil.tag("alipush").i("AliPush bindAccount success"+account);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // A failed bind clears the flag, so the next bindAccount call sends a new request.
                sHasBind = false;
                LogUtil.tag("alipush").e("AliPush bindAccount onFailed"+errorCode+":"+errorMessage);
            }
        });

    }

    /**
     * 解绑账号
     */
    public static void unBindAccount() {
        if (checkPushServiceNull()) {
            return;
        }
        sPushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // Clearing the flag lets a later bindAccount call bind again.
                sHasBind = false;
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 检查推送SDK的Service是否为空，如果为空则打印日志。
     */
    public static boolean checkPushServiceNull() {

        if (sPushService == null) {
            LogUtil.tag("alipush").e("alipush service is null");
            return true;
        }
        return false;
    }

    /**
     * 按通知类型分发通知
     * 1 语音播报
     * 0 系统消息
     * @param extraMap 附加参数
     * @param notinficationInfo 通知内容
     */
    public static void dispenseNotification(Map<String, String> extraMap, String notinficationInfo) {
        // NoticeType selects the branch. "0" counts a system message and notifies listeners, "1"
        // speaks the summary, and any other value or a missing key does nothing. TextUtils.equals
        // treats a null type as no match instead of throwing.
        String noticeType = extraMap.get("NoticeType");
        if (TextUtils.equals(noticeType,"0")) {
            RemindManager.addSystemMessageCount();
            // Both calls post through org.simple.eventbus. Subscribers tagged "notice_system" get
            // false, and those tagged "notice_friend_system" get that tag string as the event.
            EventBus.getDefault().post(false, "notice_system");
            EventBus.getDefault().post("notice_friend_system", "notice_friend_system");
        } else if (TextUtils.equals(noticeType,"1")) {
            // The summary must be non-null here; an empty summary is not spoken.
            if (! notinficationInfo.isEmpty()) {
                UscTTSUtils.getInstance().speak(notinficationInfo);
            }
        }
    }


    /**
     * 处理静默消息
     * @param extraMap 附加消息
     */
    public static void dispenseMessage(Map<String, Object> extraMap){
        // MessType must be present and hold an Integer, because the cast unboxes it. Only type 2
        // is handled, and every other type is ignored.
        int type = (int) extraMap.get("MessType");
        switch (type)
        {
            case 2:
                // For type 2, Content "1" calls AppRequest(true) and any other non-empty text
                // calls AppRequest(false); nothing runs when MainActivity has no live instance.
                String mess = (String)extraMap.get("Content");
                if(!mess.isEmpty())
                {
                    try {
                        if(MainActivity.instance!=null)
                            MainActivity.instance.AppRequest(mess.equals("1")? true : false);
                    }catch (Exception e){
                        // Exceptions from AppRequest are logged here and do not reach the push
                        // receiver.
                        LogUtil.e(e);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 创建通知渠道
     * @param context context
     */
    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26 (Android 8.0); on older versions this
        // method does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Per the platform, creating a channel whose id already exists does not reset the
            // importance the user has set, so repeated calls are harmless.
            String id = "1";
            CharSequence name = "语音播报";
            String description = "用来推送用户语音";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel =
                    new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Per the platform, the pattern alternates off and on durations in milliseconds,
            // starting with a 100 ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }


    /**
     * 清除通知
     * 应用在前台且推送服务为空时才清除当前推送
     *
     * @param context Context
     * @param notificationId 通知id
     */
    private static void clearNotification(Context context,String notificationId) {
        boolean isAppInBackground = SystemUtil.isInBackground(context);
        if (!isAppInBackground && PushManager.checkPushServiceNull()) {
            try {
                // A notification id that is not numeric is caught below and only logged.
                int id = Integer.parseInt(notificationId);
                NotificationManager mNotMgr =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotMgr.cancel(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
