/*
 * Describes an update check: the version number, the download location, whether the update is
 * required, release notes, API and H5 addresses, and whether the current build is already the
 * newest. Every accessor only reads or assigns a field, with no comparison of versions done here.
 */
package com.dramevik.nutcards.bean;

public class UpdateBean {
    /**
     * VersionNo : 1.0.0
     * DownUrl : http://xxx.apk
     * IsMust : 1
     * VersionInfo : 1111
     */

    private String VersionNo;
    private String DownUrl;
    /**
     * IsMust is an int flag rather than a boolean, so callers compare it with a number. The sample
     * uses 1.
     */
    private int IsMust;
    private String VersionInfo;
    private String ApiUrl;
    private String H5Version;
    private String H5Url;
    private boolean IsNewVersion;//当前版本号是否是最新的

    /**
     * VersionName is not among the sample keys and is null until set.
     */
    private String VersionName;

    /**
     * This pair and isIsNewVersion/setIsNewVersion below read and write the same IsNewVersion
     * field. A value set through either pair is visible through both.
     */
    public boolean isNewVersion() {
        return IsNewVersion;
    }

    public void setNewVersion(boolean newVersion) {
        IsNewVersion = newVersion;
    }

    public void setApiUrl(String apiUrl) {
        ApiUrl = apiUrl;
    }

    public void setH5Url(String h5Url) {
        H5Url = h5Url;
    }

    public void setH5Version(String h5Version) {
        H5Version = h5Version;
    }

    public String getApiUrl() {
        return ApiUrl;
    }

    public String getH5Url() {
        return H5Url;
    }

    public String getH5Version() {
        return H5Version;
    }

    public String getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(String VersionNo) {
        this.VersionNo = VersionNo;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public String getVersionInfo() {
        return VersionInfo;
    }

    public void setVersionInfo(String VersionInfo) {
        this.VersionInfo = VersionInfo;
    }

    public String getDownUrl() {
        return DownUrl;
    }

    public void setDownUrl(String DownUrl) {
        this.DownUrl = DownUrl;
    }

    public int getIsMust() {
        return IsMust;
    }

    public void setIsMust(int IsMust) {
        this.IsMust = IsMust;
    }

    public boolean isIsNewVersion() {
        return IsNewVersion;
    }

    public void setIsNewVersion(boolean IsNewVersion) {
        this.IsNewVersion = IsNewVersion;
    }
}
