/*
 * Receives the outcome of a download init: the app info with its progress on success, or a result
 * message on failure.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 下载初始化回调：读取数据库记录或获取文件大小
 */
public interface DownloadInitListener {

    void onInitSuccess(DownloadAppInfo appInfo, ProgressInfo progressInfo);

    void onInitFail(DownloadAppInfo appInfo, String result);
}
