/*
 * Public download callbacks, registered per download URL through CYMGDownloader.registListener;
 * progress arrives as a ProgressInfo with bar value, percent text and speed.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 下载状态回调
 */
public interface DownloadListener {

    void onDownloadWaiting(DownloadAppInfo appInfo);

    void onDownloading(DownloadAppInfo appInfo, ProgressInfo progressInfo);

    void onDownloadPaused(DownloadAppInfo appInfo);

    boolean onDownloadResume(DownloadAppInfo appInfo);

    void onDownloadSuccess(DownloadAppInfo appInfo);

    void onDownloadFailed(DownloadAppInfo appInfo, String errorMsg);
}
