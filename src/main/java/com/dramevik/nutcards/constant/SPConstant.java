/*
 * Names the keys for locally stored settings and user state. Each key is matched by its full
 * string, so similar prefixes such as status or sp_live_slide never collide.
 */
package com.dramevik.nutcards.constant;

public interface SPConstant {

    /**
     * 首页中renter的配置声音
     */
    String SP_BEAUTY = "beauty";
    /**
     * SP_INFO 与 SP_USER里面的菜单状态
     */
    String SP_INFO = "user_info";
    /**
     * 登录后的用户信息
     */
    String SP_USER = "user_login";

    String SP_STATUS = "status";
    String SP_STATUS_MESSAGE = "status_message";
    String SP_STATUS_FRIEND = "status_friend";
    String SP_STATUS_SETTING = "status_setting";
    String SP_CONTACTS = "sp_contacts";
    String SP_LOGIN_PHONE = "login_phone";
    String SP_LOGIN_TYPE = "login_type";

    /**
     * 版本更新
     */
    String SP_UPDATE = "sp_update";

    /**
     * wi-fi提示
     */
    String SP_WIFITIP = "sp_wifitip";
    /**
     * The splash ad and the cached ad are stored under separate keys.
     */
    String SP_SPLASH_AD = "sp_splash_ad";

    String SP_CACHE_AD = "sp_cache_ad";

    /*直播内部侧边切换*/
   String SP_LIVE_SLIDE_LEFT ="sp_live_slide_left";
   String SP_LIVE_SLIDE_RIGHT ="sp_live_slide_right";
    String SP_LIVE_SLIDE_FULL ="sp_live_slide_full";
}
