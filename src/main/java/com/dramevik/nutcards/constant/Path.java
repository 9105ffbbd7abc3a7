package com.dramevik.nutcards.constant;

/**
 * Des: 消息页面跳转路由键值
 */
public enum Path {
    /**
     * Declaration order sets ordinal(), so reordering changes any ordinal that is stored or passed
     * around.
     */
    CONVERSATIONLIST,//消息列表
    SYSTEM_NOTIFICATION,//系统通知
    FRIEND_REQUEST,//好友请求
    COURSE_DETAIL;//课程详情
}
