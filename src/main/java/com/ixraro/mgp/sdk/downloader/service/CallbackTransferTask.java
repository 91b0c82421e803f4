/*
 * Periodically reports download progress to an outer listener and saves it. The owner pushes the
 * latest byte count in with setCompeleteSize. Each run copies that count into the shared
 * DownloadAppInfo, recomputes percent, progress and speed into the ProgressInfo, calls
 * onDownloading and writes the app info through DBDao. setPaused turns runs into no-ops without
 * cancelling the task.
 */
package com.ixraro.mgp.sdk.downloader.service;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadLog;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;

import java.util.TimerTask;

/**
 * 下载过程中回调给上层的任务
 */
public class CallbackTransferTask extends TimerTask {

    /**
     * 传输频率设定 50ms回调一次
     */
    public static int PERIOD_TIME = 50;

    /**
     * 已下载长度
     */
    private int compeleteSize = 0;
    private DownloadAppInfo mAppInfo;
    private ProgressInfo mProgressInfo;
    /**
     * Bytes gained since the app info was last updated; passed with PERIOD_TIME to compute speed.
     */
    private int increaseSize = 0;
    private DBDao mDao;
    private DownloadListener mOutterListener;
    private boolean isPaused = false;

    public CallbackTransferTask(DownloadAppInfo appInfo, ProgressInfo progressInfo, DBDao dbDao, DownloadListener
            outterListener) {
        mAppInfo = appInfo;
        mProgressInfo = progressInfo;
        this.mDao = dbDao;
        this.mOutterListener = outterListener;
    }

    public void setProgressInfo(ProgressInfo progressInfo) {
        mProgressInfo = progressInfo;
    }

    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    @Override
    public void run() {
        if (isPaused) {
            return;
        }
        // A count of 0 means nothing has been pushed yet, so no callback or database write
        // happens.
        if (compeleteSize != 0) {
            // Example: the app info holds 1000 and the pushed count is 1500, so increaseSize is
            // 500 bytes over the 50 ms period. If the count has not changed, increaseSize is 0 and
            // the callback still fires.
            increaseSize = compeleteSize - mAppInfo.getCompeleteSize();
            mAppInfo.setCompeleteSize(compeleteSize);
            mProgressInfo.setPercent(DownloadUtil.getDownloadPercent(mAppInfo));
            mProgressInfo.setProgress(DownloadUtil.getDownloadProgress(mAppInfo));
            mProgressInfo.setSpeed(DownloadUtil.getDownloadSpeed(increaseSize, PERIOD_TIME));

            mOutterListener.onDownloading(mAppInfo, mProgressInfo);
            DownloadLog.d("CallbackTransferTask->下载的进度信息：" + mProgressInfo);
            //数据库存储当前下载大小
            mDao.updateDownloadAppInfo(mAppInfo);
        }
    }
}
