/*
 * Carries one downloadable package between the database row, the download workers and the
 * callbacks. It holds display fields (name, version, update title and text, level) and the
 * download URL, which serves as the listener key. It also holds the mutable pair app_size and
 * compeleteSize, plus a status code. DownloadUtil derives the percentage from that pair.
 */
package com.ixraro.mgp.sdk.downloader.bean;

import java.io.Serializable;

/**
 * 下载文件信息，对应数据库download_tab的一行
 * downloadStatus: 0 未开始，1 等待，2 下载中，3 暂停，4 继续，5 完成，8 失败
 */
public class DownloadAppInfo implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable after compatible changes to the field
     * list.
     */
    private static final long serialVersionUID = 1L;

    private int app_id;
    private String app_name;
    /**
     * DownloadUtil treats a zero or negative total as unknown and reports 0%; as an int it holds
     * at most 2,147,483,647.
     */
    private int app_size;
    private String download_url;
    private String app_new_version;
    private String update_title;
    private String update_description;
    private int update_level;
    private int downloadStatus;
    /**
     * Uses the same unit as app_size, since percent is compeleteSize * 100 / app_size; for
     * example, 30 of 120 gives 25.
     */
    private int compeleteSize;
    private String package_id;

    /**
     * app_id can be set but has no getter and is left out of toString.
     */
    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public int getApp_size() {
        return app_size;
    }

    public void setApp_size(int app_size) {
        this.app_size = app_size;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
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

    public int getUpdate_level() {
        return update_level;
    }

    public void setUpdate_level(int update_level) {
        this.update_level = update_level;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    @Override
    public String toString() {
        // Lists only the download-related fields; the name, version and update texts are omitted.
        return "DownloadAppInfo{download_url=" + download_url + ", app_size=" + app_size + ", update_level=" + update_level
                + ", downloadStatus=" + downloadStatus + ", compeleteSize=" + compeleteSize + ", package_id=" + package_id + "}";
    }
}
