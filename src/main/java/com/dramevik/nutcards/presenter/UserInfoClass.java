/*
 * Caches the signed-in user in a static UserInfo and mirrors it as fastjson JSON under SPUtil's
 * user_info group and key. Login data enters through setLoginUserInfo and other updates through
 * setUserInfo. getId and getUserInfo restore the cache from storage when it is empty; the other
 * readers use the cache alone. The sign token and RC token are also kept in separate static
 * fields, so a later UserInfo that lacks them inherits the last known values.
 */
package com.dramevik.nutcards.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.bean.UserLogin;
import com.dramevik.nutcards.utils.SPUtil;

/**
 * 这里面注意判空
 */

public class UserInfoClass {

    private static UserInfo sUserInfo;
    private static String sSignToken;
    private static String sRCToken;

    /**
     * Only the first entry of the store list is copied, and sRCToken is not touched here.
     */
    public static void setLoginUserInfo(UserLogin loginBean) {
        if (sUserInfo == null){
            sUserInfo = new UserInfo();
        }
        sUserInfo.setId(loginBean.getId());
        sUserInfo.setUserSex(loginBean.getUserSex());
        sUserInfo.setUserName(loginBean.getUserName());
        sUserInfo.setUserImg(loginBean.getUserImg());
        sUserInfo.setSignToken(loginBean.getSignToken());
        sSignToken = loginBean.getSignToken();

        if (loginBean.getUserStores() != null && loginBean.getUserStores().size()>0) {
            sUserInfo.setStoreId(loginBean.getUserStores().get(0).getStoreId());
            sUserInfo.setStoreName(loginBean.getUserStores().get(0).getStoreName());
            sUserInfo.setStoreLogo(loginBean.getUserStores().get(0).getStoreLogo());
            sUserInfo.setStoreUserName(loginBean.getUserStores().get(0).getStoreUserName());
            sUserInfo.setUserType(loginBean.getUserStores().get(0).getUserType());
            sUserInfo.setTenantId(loginBean.getUserStores().get(0).getTenantId());
        }
        String userStr = JSON.toJSONString(sUserInfo);
        SPUtil.put("user_info", "user_info", userStr);
    }

    public static int getId(){
        // 进程重启后内存里还没有：有存着的登录就先读出来（没有登录时不跳登录页）
        if (sUserInfo == null && !TextUtils.isEmpty(SPUtil.getString("user_info", "user_info", ""))){
            sUserInfo = getUserInfo();
        }
        if (sUserInfo!=null){
            return sUserInfo.getId();
        }
        return 0;
    }

    /**
     * Does not restore from storage; returns an empty string until something has loaded the cache,
     * such as a prior getId call.
     */
    public static String getSignToken(){
        if (sUserInfo != null){
            return sUserInfo.getSignToken();
        }
        return "";
    }

    public static String getRCToken(){
        if (sUserInfo != null){
            return sUserInfo.getRCToken();
        }
        return "";
    }

    /**
     * A UserInfo that has a sign token replaces the remembered tokens; one without gets the
     * remembered tokens copied in. Example: after login, an update lacking tokens keeps the
     * login's sign token. Null clears the stored JSON to an empty string.
     */
    public static void setUserInfo(UserInfo userInfo) {
        if (userInfo!=null && !TextUtils.isEmpty(userInfo.getSignToken())){
            sRCToken = userInfo.getRCToken();
            sSignToken = userInfo.getSignToken();
        }

        sUserInfo = userInfo;
        if (sUserInfo != null && TextUtils.isEmpty(sUserInfo.getSignToken())){
            sUserInfo.setRCToken(sRCToken);
            sUserInfo.setSignToken(sSignToken);
        }

        if (sUserInfo == null){
            SPUtil.put("user_info", "user_info", "");
        }else {
            String userStr = JSON.toJSONString(sUserInfo);
            SPUtil.put("user_info", "user_info", userStr);
        }
    }

    /**
     * When nothing is cached, empty storage calls goLogin; otherwise the JSON is parsed and passed
     * through setUserInfo, which also rewrites storage. The result is never null, because an empty
     * UserInfo is cached and returned as a last resort.
     */
    @Nullable
    public static UserInfo getUserInfo() {
        if (sUserInfo == null){
            String userInfo = SPUtil.getString("user_info", "user_info", "");
            if (TextUtils.isEmpty(userInfo)){
                DramevikFitApplication.goLogin();
            }else {
                UserInfo storedUserInfo = JSON.parseObject(userInfo, UserInfo.class);
                setUserInfo(storedUserInfo);
            }
        }
        if (sUserInfo == null){
            sUserInfo = new UserInfo();
        }
        return sUserInfo;
    }

    /**
     * Like getSignToken, reads only the cache and returns 0 if nothing is loaded.
     */
    public static int getUserType() {
        if (sUserInfo != null){
            return sUserInfo.getUserType();
        }
        return 0;
    }
}
