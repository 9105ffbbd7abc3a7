/*
 * Holds the store and operator details shown on a management screen, along with two voice-prompt
 * flags. Every accessor only reads or assigns a field. The sample comment gives the meaning of
 * each key.
 */
package com.dramevik.nutcards.bean;

public class StoreManagementBean {

    /**
     * StoreName : xxx
     * StoreLogo : xxx
     * UserName : 姓名
     * StoreUserName : xxx
     * AdminCount : 员工数量
     * IsShowVoiceSeting : 是否显示声音设置
     * IsVoice : 是否已经开启声音提示
     */

    private String StoreName;
    private String StoreLogo;
    private String UserName;
    private String StoreUserName;
    /**
     * The staff count is stored as text, so it must be parsed before any numeric use, and it is
     * null until set.
     */
    private String AdminCount;
    private boolean IsShowVoiceSeting;
    private boolean IsVoice;

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getStoreLogo() {
        return StoreLogo;
    }

    public void setStoreLogo(String StoreLogo) {
        this.StoreLogo = StoreLogo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getStoreUserName() {
        return StoreUserName;
    }

    public void setStoreUserName(String StoreUserName) {
        this.StoreUserName = StoreUserName;
    }

    public String getAdminCount() {
        return AdminCount;
    }

    public void setAdminCount(String AdminCount) {
        this.AdminCount = AdminCount;
    }

    /**
     * Both voice flags are false until set, and their getters use the getIs prefix rather than is.
     */
    public boolean getIsShowVoiceSeting() {
        return IsShowVoiceSeting;
    }

    public void setIsShowVoiceSeting(boolean IsShowVoiceSeting) {
        this.IsShowVoiceSeting = IsShowVoiceSeting;
    }

    public boolean getIsVoice() {
        return IsVoice;
    }

    public void setIsVoice(boolean IsVoice) {
        this.IsVoice = IsVoice;
    }
}
