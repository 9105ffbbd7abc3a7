// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: the
// receiver of pushes. Each push arrives as one broadcast, one action per kind (the app's manifest
// names them for its receiver), and onReceive turns it into the matching callback. The static
// *Intent builders make those broadcasts, addressed to the app's own package.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.NOTIFICATION";
    public static final String ACTION_NOTIFICATION_IN_APP = "com.alibaba.sdk.android.push.NOTIFICATION_IN_APP";
    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.MESSAGE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.sdk.android.push.NOTIFICATION_REMOVED";
    public static final String ACTION_NOTIFICATION_NO_ACTION = "com.alibaba.sdk.android.push.NOTIFICATION_NO_ACTION";

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SUMMARY = "summary";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_MAP = "extraMap";
    private static final String EXTRA_OPEN_TYPE = "openType";
    private static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    private static final String EXTRA_OPEN_URL = "openUrl";
    private static final String EXTRA_MESSAGE_ID = "messageId";

    /** 通知送达 */
    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    /** 应用在前台时送达的通知 */
    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    /** 静默消息 */
    protected abstract void onMessage(Context context, CPushMessage message);

    /** 通知被点开；extraMap 为 JSON 文本 */
    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    /** 通知被清除 */
    protected abstract void onNotificationRemoved(Context context, String messageId);

    /** 无跳转动作的通知被点开；extraMap 为 JSON 文本 */
    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_NOTIFICATION.equals(action)) {
            onNotification(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                    readMap(intent));
        } else if (ACTION_NOTIFICATION_IN_APP.equals(action)) {
            onNotificationReceivedInApp(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                    readMap(intent), intent.getIntExtra(EXTRA_OPEN_TYPE, 0),
                    intent.getStringExtra(EXTRA_OPEN_ACTIVITY), intent.getStringExtra(EXTRA_OPEN_URL));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                    new JSONObject(readMap(intent)).toString());
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        } else if (ACTION_NOTIFICATION_NO_ACTION.equals(action)) {
            onNotificationClickedWithNoAction(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                    new JSONObject(readMap(intent)).toString());
        }
    }

    /** A delivered notification (title, summary, extras). */
    public static Intent notificationIntent(Context context, String title, String summary, Map<String, String> extras) {
        return notificationIntent(context, ACTION_NOTIFICATION, title, summary, extras);
    }

    /** A notification delivered while the app is in front, with how it would open. */
    public static Intent notificationInAppIntent(Context context, String title, String summary, Map<String, String> extras,
                                                 int openType, String openActivity, String openUrl) {
        return notificationIntent(context, ACTION_NOTIFICATION_IN_APP, title, summary, extras)
                .putExtra(EXTRA_OPEN_TYPE, openType)
                .putExtra(EXTRA_OPEN_ACTIVITY, openActivity)
                .putExtra(EXTRA_OPEN_URL, openUrl);
    }

    /** A silent message. */
    public static Intent messageIntent(Context context, String title, String content) {
        return push(context, ACTION_MESSAGE)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CONTENT, content);
    }

    /** A notification without an open action that the user tapped. */
    public static Intent notificationNoActionIntent(Context context, String title, String summary, Map<String, String> extras) {
        return notificationIntent(context, ACTION_NOTIFICATION_NO_ACTION, title, summary, extras);
    }

    private static Intent notificationIntent(Context context, String action, String title, String summary, Map<String, String> extras) {
        Bundle map = new Bundle();
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                map.putString(e.getKey(), e.getValue());
            }
        }
        return push(context, action)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SUMMARY, summary)
                .putExtra(EXTRA_MAP, map);
    }

    private static Intent push(Context context, String action) {
        // 只发给本应用（接收器未导出）
        return new Intent(action).setPackage(context.getPackageName());
    }

    private static Map<String, String> readMap(Intent intent) {
        Map<String, String> map = new HashMap<>();
        Bundle bundle = intent.getBundleExtra(EXTRA_MAP);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.getString(key));
            }
        }
        return map;
    }
}
