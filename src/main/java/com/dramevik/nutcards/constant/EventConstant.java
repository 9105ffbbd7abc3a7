/*
 * Defines 31 event keys as plain strings, and all of them are distinct, so a receiver matching
 * with equals can tell any two apart. A new key must not reuse an existing value.
 */
package com.dramevik.nutcards.constant;

public interface EventConstant {

    String WATERMARK = "water_mark";
    String NETWORK_STATUS = "network_status";
    String UP_BEAUTY = "up_beauty";
    String NOTICE_SYSTEM = "notice_system";
    String NOTICE_LIVE_FINISH = "notice_live_finish";
    String NOTICE_FRIEND_SYSTEM = "notice_friend_system";
    String NOTICE_FRIEND = "notice_friend";
    String UP_CONTACT_STATE = "up_contact_state";
    String CHATROOM_MESSAGE = "chatroom_message";
    String CHATPRIVATE_MESSAGE = "chat_private_message";
    String UPDATE_DOMAIN = "update_domain";
    String UPDATE_VIDEO_PARA = "update_video_para";
    String PAGER_ITEM = "pager_item";//直播滑动到指定页面
    String MINU_COUNT = "minu_count";//倒计时分钟
    String START_PLAY = "start_play";
    String SEND_CHAT_ROOM_MESSAGE = "send_chat_room_message";
    String ERROR_TOAST = "error_toast";
    /**
     * HOMEREFRESH and REFRESHDATA are different keys despite their similar meaning.
     */
    String HOMEREFRESH = "home_refresh";
    String REFRESHDATA = "refresh_home_data";
    String SHOW_BIG_IMAGE = "show_big_image";
    /**
     * This value is a prefix of the two keys below, so a receiver must compare with equals. A
     * startsWith test would match all three.
     */
    String ASK_SHOW_ERROR = "ask_network_error";
    String ASK_SHOW_ERROR_INFO1 = "ask_network_error_1";
    String ASK_SHOW_ERROR_INFO2 = "ask_network_error_2";
    String HTMLTOTOP = "html_to_top";
    /**
     * The stored value is spelled differently from the constant name, so senders and receivers
     * must use the constant rather than retyping the text.
     */
    String SHOW_PERSON_DIALOG = "show_persion_dialog";
    String BLOCK_USER = "block_user";
    String DELETE_FRIEND = "delete_friend";
    /**
     * The values omit the click_ prefix seen in the constant names.
     */
    String CLICK_CLASS_LIVING = "class_living";
    String CLICK_CLASS_DETAIL = "class_detail";
    String GET_FOCUS = "get_focus";
    String DATE_REFRESH = "date_refresh";
}
