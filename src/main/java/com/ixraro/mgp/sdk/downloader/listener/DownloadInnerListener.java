/*
 * Worker-side download callbacks. Unlike DownloadListener, they carry the raw downloaded length
 * instead of a ProgressInfo, and they add a start event.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;

/**
 * 下载线程回调给DownloadService
 */
public interface DownloadInnerListener {

    void onDownloadStart(DownloadAppInfo info);

    void onDownloadWaiting(DownloadAppInfo info);

    /**
     * @param downloadSize 已下载的长度
     */
    void onDownloading(DownloadAppInfo info, int downloadSize);

    void onDownloadPaused(DownloadAppInfo info);

    boolean onDownloadResume(DownloadAppInfo info);

    void onDownloadSuccess(DownloadAppInfo info);

    void onDownloadFailed(DownloadAppInfo info, String errorInfo);
}
