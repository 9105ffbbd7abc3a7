/*
 * Stores reminder counters in the SharedPreferences group "status" through SPUtil: system messages
 * under status_message, new friends under status_friend, plus a status_setting flag.
 * getRemindCount adds the two counts. The add methods read the current value and write it back
 * plus one, and the clear methods reset it to 0.
 */
package com.dramevik.nutcards.presenter;

import com.dramevik.nutcards.utils.SPUtil;

/**
 * 首页提醒操作 类
 */

public class RemindManager {

    /**
     * Overwrites all three keys in one edit; apply writes to disk asynchronously.
     */
    public static void saveStatus(int statusFriend, int statusMessage,boolean statusSetting){
        SPUtil.getSP("status").edit()
                .putInt("status_friend",statusFriend)
                .putInt("status_message",statusMessage)
                .putBoolean("status_setting",statusSetting)
                .apply();
    }

    /**
     * Example: 2 system messages and 3 new friends give 5; the status_setting flag is not counted.
     */
    public static int getRemindCount() {
        int count = 0;
        count += getSystemMessageCount();
        count += getNewFriendMessageCount();
        return count;
    }

    /**
     * Always returns 0.
     */
    public static int getPrivateUnreadCount() {
        return 0;
    }

    /**
     * 添加 系统消息
     */
    public static void addSystemMessageCount() {
        int systemMessageCount = getSystemMessageCount();
        SPUtil.getSP("status").edit().putInt("status_message",(systemMessageCount+1)).apply();
    }

    /**
     * 获取 系统消息
     */
    public static int getSystemMessageCount() {
        return SPUtil.getInt("status","status_message",0);
    }

    /**
     * 清空系统消息
     */
    public static void clearSystemMessage(){
        SPUtil.put("status","status_message",0);
    }

    /**
     * 添加 新朋友 消息
     */
    public static void addNewFirendMessageCount() {
        int newFriendMessageCount = getNewFriendMessageCount();
        SPUtil.getSP("status").edit().putInt("status_friend",(newFriendMessageCount+1)).apply();
    }

    /**
     * 获取 新朋友 消息
     */
    public static int getNewFriendMessageCount() {
        return SPUtil.getInt("status","status_friend",0);
    }

    /**
     * 清空 新朋友 消息
     */
    public static void clearNewFriendMessage(){
        SPUtil.put("status","status_friend",0);
    }
}
