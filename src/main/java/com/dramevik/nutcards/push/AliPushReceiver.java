/*
 * Receives Alibaba Cloud push callbacks and routes them into the app. Silent messages are parsed
 * from JSON and sent to PushManager.dispenseMessage, except on the two printer devices checked
 * through StringUtils, where they are dropped. On those devices a delivered notification also
 * starts the matching printing service. Delivered and in-app notifications are then passed to
 * PushManager.dispenseNotification, which counts them or speaks them. A notification tapped with
 * no action has its extras parsed from JSON and handed to NotificationJumpUtils.
 */
package com.dramevik.nutcards.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.dramevik.nutcards.service.NutCardAlpsService;
import com.dramevik.nutcards.service.NutCardSunMiService;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.NotificationJumpUtils;
import com.dramevik.nutcards.utils.StringUtils;

import java.util.Map;

/**
 * 阿里云 推送服务 消息接受
 */
public class AliPushReceiver extends MessageReceiver {
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtil.tag("alipush").i("onNotificationOpened:title" + title + " summary:" + summary + " extraMap" + extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogUtil.tag("alipush").i("onNotificationRemoved");
    }

    /**
     * @param context 上下文
     * @param message 消息内容
     */
    @Override
    protected void onMessage(Context context, CPushMessage message) {
        // Both printer devices drop silent messages, so on them only notifications trigger any
        // work.
        if (StringUtils.isSUNMIV2() || StringUtils.isAlpsPC900S()) {
            return;
        }
        // The message body is parsed as a JSON object into a Map; dispenseMessage then reads its
        // MessType and Content keys.
        PushManager.dispenseMessage(JSON.parseObject(message.getContent(), Map.class));
    }

    /**
     * 已前台的形式来展示
     *
     * @param title     标题
     * @param summary   描述内容
     * @param extraMap  额外参数
     * @param openType  打开方式
     * @param openActivity  打开的activity
     * @param openUrl   打开的url
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("onNotificationReceived","执行啦");
        LogUtil.tag("alipush").i("onNotificationReceivedInApp:title" + title + " summary:" + summary + " extraMap" + extraMap.toString());
        PushManager.dispenseNotification(extraMap,summary);
    }

    /**
     * 接收通知送达的回调
     *
     * @param context
     * @param title 消息标题
     * @param summary 消息内容
     * @param extraMap 自定义键值对
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtil.tag("alipush").i("onNotification:title"+title+" summary:"+summary+" extraMap"+extraMap.toString());
        if (StringUtils.isAlpsPC900S()){
            Log.e("推送---onNotification","执行啦");
            // Starts the printing service with a fixed orderId extra; the service moves itself to
            // the foreground and prints that order once its printer connection is up.
            Intent intentAlps = new Intent(context, NutCardAlpsService.class);
            intentAlps.putExtra("orderId","632696");
            context.startService(intentAlps);
        }
        if (StringUtils.isSUNMIV2()){
            Intent intent = new Intent(context, NutCardSunMiService.class);
            intent.putExtra("orderId","632696");//只要订单号就可以了
            context.startService(intent);
        }
        // This runs on every device, after any printing service has been started, so
        // system-message counting and speech still happen on the printer devices.
        PushManager.dispenseNotification(extraMap,summary);
    }

    /**
     *  应用处于后台时通知提示打开回调
     *
     * @param title     标题
     * @param summary   描述内容
     * @param extraMap  额外参数
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogUtil.tag("alipush").i("onNotificationClickedWithNoAction:title" + title + " summary:" + summary + " extraMap" + extraMap);
        NotificationJumpUtils.jumpAliPush(context, JSON.parseObject(extraMap, Map.class));
    }
}
