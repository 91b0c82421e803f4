/*
 * Drives one app download from start to install, keeping thread segments and progress in the
 * database through DBDao. executeDownload first checks storage. checkIsDownloaded then removes any
 * finished file and either reloads saved segments for a leftover temp file or splits the file
 * afresh and saves new records. One DownloadThread is then started per segment, each given the
 * same temp file and this object as its callback. The callbacks set a numeric status on the app
 * info, forward it to the outer DownloadListener when one is set, and mostly persist it;
 * executeInstall obtains install permission if needed and launches the system installer.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadLog;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;
import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.android.FileProvider;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载服务，下载的主要实现类，维护下载记录
 * 对外提供下载，暂停，重新下载等的实现方法
 */

public class DownloadService implements DownloadInnerListener {
    private static final String TAG = "DownloadService";
    private DownloadAppInfo mAppInfo;
    private DownloadListener mDownloadListener;
    private Context mContext;
    /**
     * Total size taken from the app info; divided among threads when building the byte ranges.
     */
    private int fileSize;
    private DBDao mDao;
    /**
     * Per-thread byte ranges; null until checkIsDownloaded fills them.
     */
    private List<DownloadThreadInfo> infos;
    private int threadCount = 1;  //默认单线程下载
    private List<DownloadThread> mThreadList;
    private String download_url;
    private ProgressInfo mProgressInfo;
    /**
     * Completed byte count read back from the database on the resume path; cleared to 0 on
     * success.
     */
    private int mCompeleteSize = 0;
    private File mFile;
    private String mFilePath;

    private boolean isTimerScheduled = false;
    private StorageUtil mStorageUtil;

    public DownloadService(DownloadAppInfo appInfo, Context context, DownloadListener downloadListener) {

        this.mAppInfo = appInfo;
        this.download_url = appInfo.getDownload_url();
        this.mContext = context;
        this.mDownloadListener = downloadListener;
        mDao = DBDao.getInstance(mContext);
        fileSize = appInfo.getApp_size();
        mProgressInfo = new ProgressInfo();
        mThreadList = new ArrayList<>();

        // The context is cast to Activity here and in executeInstall, so a non-Activity Context
        // throws ClassCastException at construction.
        mStorageUtil = new StorageUtil((Activity) mContext, mAppInfo, mDownloadListener);
    }

    /**
     * 设置线程数
     *
     * @param threadCount 下载线程数
     */
    public void setThreadCount(int threadCount) {
        // Only affects the next fresh split in getDownloadThreadInfo; segments reloaded from the
        // database keep their saved layout. A value of 0 makes that split divide by zero.
        this.threadCount = threadCount;
    }

    public int getDownloadState() {
        return mAppInfo.getDownloadStatus();
    }

    /**
     * 检查是否已经下载完
     */
    private void checkIsDownloaded() {
        //如果已经存在，强制删除并重新下载
        String completeFile = mStorageUtil.getFilePath(mContext, mAppInfo);
        // An existing finished file is deleted, so each call downloads again rather than reusing a
        // complete file.
        File finishedFile = new File(completeFile);
        if (finishedFile.exists()) {
            DownloadLog.d("DownloadService->文件已经下载完成，重新下载，先删除已有文件！");
            finishedFile.delete();
        }

        // The partial file is the finished path plus UNFINISHED_SUFFIX; its presence together with
        // thread records in the database decides between resuming and starting over.
        File tempFile = new File(completeFile + DownloadConstants.UNFINISHED_SUFFIX);
        if (tempFile.exists()) {  //tmp 文件存在
            //对原有数据库进行判断，若有数据则继续下载，若无数据则删除tmp文件，重新开始下载
            if (isDownloadInfoExitsInDB(download_url)) {
                //读取数据库记录
                DownloadLog.d("DownloadService->下载未完成的文件，从数据库中读取已下载的长！");
                // Resume path: saved segment records and the stored completed size are loaded, so
                // the new threads are built from the saved positions.
                infos = mDao.getDownloadThreadInfos(download_url);
                mCompeleteSize = mDao.getDownloadAppInfoByUrl(download_url).getCompeleteSize();
                mAppInfo.setCompeleteSize(mCompeleteSize);
            } else {
                //删除tmp文件，从头开始下载
                tempFile.delete();
                // A temp file without thread records cannot be resumed, so it is dropped and fresh
                // segments and a fresh app record are saved.
                DownloadLog.d("DownloadService->该应用下载过，下载进程不存在，删除temp文件,重新开始下载");
                getDownloadThreadInfo();
                mDao.saveDownloadThreadInfos(infos);
                mAppInfo.setPackage_id(DownloadUtil.getPackageName(download_url));
                mDao.saveDownloadAppInfos(mAppInfo);
            }

        } else { //tmp文件不存在
            //直接开始新下载
            DownloadLog.d("DownloadService->该应用未下载过，创建数据库，保存下载记录");
            getDownloadThreadInfo();
            // An app record without a temp file means the partial data is gone; threads in
            // mThreadList are told to pause, and the old thread and app rows are deleted before
            // the new ones are saved, so no stale progress is reused.
            if (mDao.isDownloadAppInfoExist(download_url)) {
                DownloadLog.d("DownloadService->该应用下载过，本地删除后,更新数据库,重新开始下载");
                executePause();
                mDao.delDownloadThreadInfoByUrl(download_url);
                mDao.delDownloadAppInfoByUrl(download_url);
            }
            DownloadLog.d("DownloadService->该应用未下载过，第一次下载,创建数据库，保存下载记录");
            mDao.saveDownloadThreadInfos(infos);
            mAppInfo.setPackage_id(DownloadUtil.getPackageName(download_url));
            mDao.saveDownloadAppInfos(mAppInfo);
        }
    }

    /**
     * 按线程数划分各线程的下载区间
     */
    private void getDownloadThreadInfo() {
        // Example: fileSize 1000 and threadCount 3 give range 333 and segments 0-332, 333-665 and
        // 666-999; the last segment absorbs the division remainder. With one thread the single
        // segment is 0 to fileSize-1.
        int range = fileSize / threadCount;
        infos = new ArrayList<>();
        for (int i = 0; i < threadCount - 1; i++) {
            // Each record starts with 0 bytes done, and its end offset is inclusive.
            DownloadThreadInfo info = new DownloadThreadInfo(i, i * range, (i + 1) * range - 1, 0, download_url);
            infos.add(info);
        }
        //最后一个线程下载到文件末尾
        DownloadThreadInfo info = new DownloadThreadInfo(threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0,
                download_url);
        infos.add(info);
    }

    /**
     * 判断是否存在下载记录
     *
     * @param download_url 下载链接
     * @return 数据库中是否存在该链接的线程下载记录
     */
    private boolean isDownloadInfoExitsInDB(String download_url) {
        return mDao.isDownloadThreadInfoExist(download_url);
    }

    public boolean isdownloading() {
        // Status 2 is the value this class sets for an active download.
        if (mAppInfo.getDownloadStatus() == 2) {
            return true;
        }
        return false;
    }

    /**
     * 下载执行
     */
    public void executeDownload() {
        //Step 0: 检测存储环境，不符合要求直接返回
        if (!mStorageUtil.isEnvironmentAllow()) {
            return;
        }

        //Step 1:下载前检测已下载文件，并处理状态，重置下载记录
        checkIsDownloaded();
        //Step 2: 根据记录，重新实例化线程
        if (infos == null) {
            // Every fresh split assigns a new list, so a null here can only come from the database
            // read on the resume path.
            return;
        }
        //已在下载中则不重复执行
        if (mAppInfo.getDownloadStatus() == 2) {
            // A repeated call while status is 2 starts no duplicate threads, but checkIsDownloaded
            // has already run by this point.
            return;
        }
        mAppInfo.setDownloadStatus(2);

        // Every thread receives this same temp File.
        mFilePath = (mStorageUtil.getFilePath(mContext, mAppInfo) + DownloadConstants.UNFINISHED_SUFFIX);
        mFile = new File(mFilePath);
        // Threads from an earlier run are dropped, so pausing and the completion check only see
        // the threads started below.
        if (mThreadList != null && !mThreadList.isEmpty()) {
            mThreadList.clear();
        }
        //Step 3： 针对每一条线程，直接开启一条新的线程，并进行下载
        for (DownloadThreadInfo info : infos) {
            // Each thread gets its own segment record plus the shared app info, file and DAO, and
            // reports back through this object.
            DownloadThread downloadThread = new DownloadThread(mContext, info, mAppInfo, mFile, mDao, this);
            downloadThread.start();
            mThreadList.add(downloadThread);
        }
    }

    /**
     * 执行暂停
     */
    public void executePause() {
        // Pause is signalled by setting state 3 on each thread; the status then reported outward
        // is waiting (1) via onDownloadWaiting, not paused.
        for (DownloadThread downloadThread : mThreadList) {
            downloadThread.setDownloadState(3);
        }
        onDownloadWaiting(mAppInfo);
    }

    /**
     * 执行重新下载
     */
    public void executeResume() {
        //更新下载状态
        //并且重新执行逻辑上的下载流程
        //给外面进行状态的传递回调
        mAppInfo.setDownloadStatus(4);
        // Status 4 is recorded first, then the full check-and-start sequence runs again; after it
        // returns, onDownloadWaiting sets status 1 and notifies the listener.
        executeDownload();
        onDownloadWaiting(mAppInfo);
    }

    /**
     * 执行安装
     */
    public void executeInstall() {
        //下载完调用安装
        if (PermissionUtils.isHasInstallPermission(mContext)) {
            //有安装权限
            DownloadLog.d("DownloadService->APP拥有安装权限,执行安装操作");
            // With the permission already held, install runs at once; otherwise it runs only from
            // the permission callback below.
            inStall();
        } else {
            DownloadLog.d("DownloadService->APP没有安装权限,即将动态申请");
            //没有安装权限，进行动态申请
            CYPermissions.with((Activity) mContext)
                    // 申请单个权限
                    .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                    .request(new OnPermissionsCallback() {
                        @Override
                        public void onPermissionResult(List<String> grantedList, boolean isAllAuth) {
                            DownloadLog.d("DownloadService->权限申请成功" + (grantedList != null ? grantedList.toString() : "") +
                                    ",isAllAuth=" + isAllAuth);
                            // Either a fresh permission check or the all-granted flag from the
                            // request is enough to proceed to install.
                            if (PermissionUtils.isHasInstallPermission(mContext) || isAllAuth) {
                                DownloadLog.d("DownloadService->安装权限申请通过,执行安装操作");
                                inStall();
                            } else {
                                DownloadLog.d("DownloadService->安装权限申请失败,无法安装");
                            }
                        }

                        @Override
                        public void onPermissionFail(List<String> refusedList, boolean isForever) {
                            // A refused request is only logged; the download listener hears
                            // nothing and no install starts.
                            DownloadLog.d("DownloadService->权限申请失败" + (refusedList != null ? refusedList.toString() :
                                    "") +
                                    ",isForever=" + isForever);
                        }
                    });
        }
    }

    /**
     * 安装
     */
    private void inStall() {
        // Uses the finished-file path, not the temp path.
        File file2Install = new File(mStorageUtil.getFilePath(mContext, mAppInfo));
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于等于7.0使用provider授权
            apkUri = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".cyou.update.fileprovider", file2Install);
            intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            //正常模式下使用file
            apkUri = Uri.fromFile(file2Install);
        }
        // The package-archive MIME type lets the system route this intent to the package
        // installer.
        intentInstall.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mContext.startActivity(intentInstall);
    }

    /**
     * 下载初始化
     */
    public void reset() {
        // Only the status returns to 0; segments, files and database rows are left as they are.
        mAppInfo.setDownloadStatus(0);
    }

    /**
     * 判断所有线程是否执行完毕
     *
     * @return true or false
     */
    private boolean isAllThreadsCompeleted() {
        // Starts true, so an empty thread list counts as completed.
        boolean flag = true;
        for (DownloadThread thread : mThreadList) {
            //只有全部为TRUE 才算下载完毕
            flag = flag && thread.isIsComepleted();
        }
        return flag;
    }

    @Override
    public void onDownloadStart(DownloadAppInfo info) {

    }

    @Override
    public void onDownloadWaiting(DownloadAppInfo info) {
        // Status codes set by these callbacks: 1 waiting, 2 downloading, 3 paused, 4 resumed, 5
        // success, 8 failed.
        info.setDownloadStatus(1);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadWaiting(info);
        }
    }

    @Override
    public void onDownloading(DownloadAppInfo info, int downloadSize) {
        // Only percent and progress are refreshed here; speed keeps whatever value the
        // ProgressInfo last held, and nothing is written to the database.
        info.setDownloadStatus(2);
        info.setCompeleteSize(downloadSize);
        if (mDownloadListener != null) {
            mProgressInfo.setPercent(DownloadUtil.getDownloadPercent(info));
            mProgressInfo.setProgress(DownloadUtil.getDownloadProgress(info));
            mDownloadListener.onDownloading(info, mProgressInfo);
        }
    }

    @Override
    public void onDownloadSuccess(DownloadAppInfo info) {
        DownloadLog.d("DownloadService->onDownloadSuccess:" + info.toString());
        info.setDownloadStatus(5);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadSuccess(info);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
        // Clears the completed size loaded on the resume path.
        mCompeleteSize = 0;
    }

    @Override
    public void onDownloadPaused(DownloadAppInfo info) {
        DownloadLog.d("DownloadService->onDownloadPaused:" + info.toString());
        info.setDownloadStatus(3);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadPaused(info);
        }
        //数据库存储当前下载大小
        mDao.updateDownloadAppInfo(mAppInfo);
    }

    @Override
    public boolean onDownloadResume(DownloadAppInfo info) {
        DownloadLog.d("DownloadService->onDownloadResume:" + info.toString());
        info.setDownloadStatus(4);
        // The resumed status is saved before the listener hears of it.
        mDao.updateDownloadAppInfo(mAppInfo);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadResume(info);
        }
        // Returns false on every call.
        return false;
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo info, String errorInfo) {
        DownloadLog.d("DownloadService->onDownloadFailed#errorInfo:" + errorInfo);
        // The failed status is saved to the database after the listener has been told.
        info.setDownloadStatus(8);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadFailed(info, errorInfo);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
    }
}
