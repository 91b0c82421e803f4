/*
 * Gives each activity one download facade. Every do* call is forwarded to a single DownloadManager
 * built with CallbackManager.getInstance(). registListener writes listeners into that same
 * CallbackManager, keyed by download URL, rather than into this object.
 */
package com.ixraro.mgp.sdk.downloader;

import android.app.Activity;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.manager.DownloadManager;

/**
 * 下载器对外入口。下载回调经CallbackManager交给按下载地址登记的监听
 */
public class CYMGDownloader {
    private static CYMGDownloader sInstance;
    private Activity mActivity;
    private DownloadManager mDownloadManager;

    private CYMGDownloader(Activity activity) {
        mActivity = activity;
        mDownloadManager = new DownloadManager(activity, CallbackManager.getInstance());
    }

    /**
     * Reuses the cached facade only while it was built for the same Activity object, compared by
     * reference. Any other activity builds a fresh facade and DownloadManager and drops the old
     * one. The method is synchronized so two threads cannot both create one.
     */
    public static synchronized CYMGDownloader getInstance(Activity activity) {
        if (sInstance == null || sInstance.mActivity != activity) {
            sInstance = new CYMGDownloader(activity);
        }
        return sInstance;
    }

    /**
     * 登记下载地址的监听，替换之前登记的监听
     */
    public void registListener(DownloadAppInfo appInfo, DownloadListener listener) {
        // The URL is the only key, so two DownloadAppInfo objects with the same download_url share
        // one listener slot.
        CallbackManager.getInstance().removeListener(appInfo.getDownload_url());
        CallbackManager.getInstance().addListener(appInfo.getDownload_url(), listener);
    }

    public void doInit(DownloadAppInfo appInfo, DownloadInitListener initListener) {
        mDownloadManager.doInit(appInfo, initListener);
    }

    public void doDownload(DownloadAppInfo appInfo) {
        mDownloadManager.doDownload(appInfo);
    }

    public void doPause(DownloadAppInfo appInfo) {
        mDownloadManager.doPause(appInfo);
    }

    public void doResume(DownloadAppInfo appInfo) {
        mDownloadManager.doResume(appInfo);
    }

    public void doInstall(DownloadAppInfo appInfo) {
        mDownloadManager.doInstall(appInfo);
    }
}
