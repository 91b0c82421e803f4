/*
 * A plain bean for the version-check response. Fields keep the response's snake_case key names,
 * and each has a plain getter and setter with no validation.
 */
package com.ixraro.mgp.sdk.update.info;

/**
 * 版本更新信息（getNewVersion.json的返回）
 * update_level: 0 不更新，1 可选更新，2 强制更新；package_size单位KB
 */
public class UpdateInfo {
    /**
     * Nothing here checks this value, so it may be null if it was never set.
     */
    private String download_url;
    /**
     * Stays 0, meaning no update according to the class comment, until it is set.
     */
    private int update_level;
    private String app_new_version;
    private String update_title;
    private String update_description;
    /**
     * In KB. Example: 20480 means 20 MB, so convert before showing it as bytes or MB.
     */
    private int package_size;
    /**
     * Defaults to false. Its getter is named getCmbi_switch rather than using an is prefix.
     */
    private boolean cmbi_switch;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getUpdate_level() {
        return update_level;
    }

    public void setUpdate_level(int update_level) {
        this.update_level = update_level;
    }

    public String getApp_new_version() {
        return app_new_version;
    }

    public void setApp_new_version(String app_new_version) {
        this.app_new_version = app_new_version;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_description() {
        return update_description;
    }

    public void setUpdate_description(String update_description) {
        this.update_description = update_description;
    }

    public int getPackage_size() {
        return package_size;
    }

    public void setPackage_size(int package_size) {
        this.package_size = package_size;
    }

    public boolean getCmbi_switch() {
        return cmbi_switch;
    }

    public void setCmbi_switch(boolean cmbi_switch) {
        this.cmbi_switch = cmbi_switch;
    }
}
