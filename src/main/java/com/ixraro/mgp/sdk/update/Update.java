/*
 * Runs the in-app update prompt as a process-wide singleton. start must come first: it keeps the
 * caller as an Activity, copies UpdateInfo into a DownloadAppInfo and calls initData, which
 * compares the version and URL saved by UpdateSpUtil with the new ones, clears the saved canceled
 * and completed flags when they differ, saves the new pair and picks a dialog through
 * change2UpdateDialog. changeDialogFragment builds and shows the dialog for a tag string and
 * records that tag, which destroyUpdate and the no-argument dissmsDialog later use to find the
 * dialog to act on. Other components report network state and download progress through the
 * setters.
 */
package com.ixraro.mgp.sdk.update;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateDownloadDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNetErrorDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNoForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateSpaceNotEnoughDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateWifiNoticeDialog;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateLog;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

public class Update {
    /**
     * Set only by start; every dialog and every preference call uses this Activity, so calls made
     * before start pass null.
     */
    private Activity mContext;

    private CYMGUpdateWifiNoticeDialog mWifiNoticeDialog;
    private CYMGUpdateDownloadDialog mDownloadDialog;
    private CYMGUpdateNetErrorDialog mNetErrorDialog;
    private CYMGUpdateSpaceNotEnoughDialog mSpaceNotEnoughDialog;
    private CYMGUpdateForceNoticeDialog mUpdateForceNoticeDialog;
    private CYMGUpdateNoForceNoticeDialog mUpdateDialog;

    protected static final int GET_NEW_PACKAGE_INFO_SUCCESS = 0;
    protected static final int GET_NEW_PACKAGE_INFO_FAILURE = 1;

    public static final int ON_ANIMATION_END = 2;
    /**
     * Tag of the last dialog requested through changeDialogFragment; it starts empty, so
     * destroyUpdate and dissmsDialog do nothing before the first dialog.
     */
    private String mCurrentTag = "";
    private DownloadAppInfo mAppInfo;
    /**
     * Copied from mAppInfo in change2UpdateDialog; the value 2 marks a forced update and is passed
     * as a flag to the net-error and space dialogs.
     */
    private int update_level;
    /**
     * Set through setDownloaded and checked by setDownloadCancled before the canceled flag is
     * saved.
     */
    private boolean isDownloaded = false;
    private boolean isWillingDownloadWithoutWifi = false;
    private boolean isNetConnected;
    private boolean isWifiConnected;

    /**
     * Both are loaded from saved preferences in initData; either one being true sends
     * change2UpdateDialog straight to the download dialog.
     */
    private boolean isPreDownloadCanceled;
    private boolean isDownloadedCompleted;
    /**
     * Size reported by UpdateInfo; isEnoughForDownload multiplies it by 1024 to get bytes, and the
     * dialogs receive it through their bundles.
     */
    private int package_size;

    private Update() {
    }

    private static class SingletonHolder {
        private static Update instance = new Update();
    }

    public static Update getInstance() {
        return SingletonHolder.instance;
    }

    protected void initData() {
        // update_info becomes 1 only when a version and URL were saved before and at least one of
        // them differs from the new info.
        int update_info = 0;
        String old_version = UpdateSpUtil.getAppVersion(mContext);
        String old_url = UpdateSpUtil.getAppDownLoadUrl(mContext);
        // On a first run nothing is saved yet, so the flags are not reset; e.g. saved "1.0" with
        // URL A and new "1.1" with URL A clears both flags.
        if (!"".equals(old_version) && !"".equals(old_url)) {
            UpdateLog.d("Update->update_info : old version/url =>"
                    + old_version + "/" + old_url);
            String new_version = mAppInfo.getApp_new_version();
            String new_url = mAppInfo.getDownload_url();
            if (!old_version.equals(new_version) || !old_url.equals(new_url)) {
                UpdateLog.d("Update->update_info_change : new version/url =>"
                        + new_version + "/" + new_url);
                update_info = 1;
            } else {
                UpdateLog.d("Update->update_info_no_change!");
            }
        }
        if (update_info != 0) {
            UpdateSpUtil.setIsDownloadCompleted(mContext, false);
            UpdateSpUtil.setIsUpdateCanceled(mContext, false);
        }
        // Saved after the comparison so the next start compares against this release.
        UpdateSpUtil.setAppVersion(mContext,mAppInfo.getApp_new_version());
        UpdateSpUtil.setAppDownLoadUrl(mContext,mAppInfo.getDownload_url());
        // Read after the possible reset, so a changed release always starts with both flags false.
        isPreDownloadCanceled = UpdateSpUtil.isUpdateCanceled(mContext);
        isDownloadedCompleted = UpdateSpUtil.isDownloadCompleted(mContext);
        change2UpdateDialog();
    }

    public void change2UpdateDialog() {
        update_level = mAppInfo.getUpdate_level();
        // Level 0 shows nothing; 1 offers an optional update and 2 a forced one; any other value
        // also shows nothing.
        if (update_level == 0) {
            return;
        } else if (update_level == 1) {
            if (isPreDownloadCanceled || isDownloadedCompleted) {
                changeDialogFragment("CYMGUpdateDownloadDialogFragment");
            } else {
                changeDialogFragment("CYMGUpdateNoForceNoticeDialogFragment");
            }
        } else if (update_level == 2) {
            if (isPreDownloadCanceled || isDownloadedCompleted) {
                changeDialogFragment("CYMGUpdateDownloadDialogFragment");
            } else {
                changeDialogFragment("CYMGUpdateForceNoticeDialogFragment");
            }
        }
    }

    public void changeDialogFragment(String tag) {
        mCurrentTag = tag;
        // The download dialog is only shown when the free space check passes; otherwise the space
        // dialog appears and mCurrentTag still holds the download tag.
        if (tag.equals("CYMGUpdateDownloadDialogFragment")) {
            UpdateLog.d("Update->change to CYMGUpdateDownloadDialogFragment");
            // The bundle carries the app info, the package size and whether an earlier download
            // was canceled, under the keys the download dialog reads.
            Bundle bundle = new Bundle();
            bundle.putSerializable("DownloadAppInfo", mAppInfo);
            bundle.putInt("package_size", package_size);
            bundle.putBoolean("isPreDownloadCanceled", isPreDownloadCanceled);
            if (!isEnoughForDownload(package_size)) {
                // The second argument is true only for a forced update (level 2).
                mSpaceNotEnoughDialog = new CYMGUpdateSpaceNotEnoughDialog(mContext, update_level == 2);
                if (!mSpaceNotEnoughDialog.isShowing()) {
                    mSpaceNotEnoughDialog.show();
                }
                return;
            }
                mDownloadDialog = new CYMGUpdateDownloadDialog(mContext, bundle);
                if (!mDownloadDialog.isShowing()) {
                    mDownloadDialog.show();
                }
        } else if (tag.equals("CYMGUpdateForceNoticeDialogFragment")) {
            UpdateLog.d("Update->change to CYMGUpdateForceNoticeDialogFragment");
            Bundle bundle = new Bundle();
            bundle.putSerializable("DownloadAppInfo", mAppInfo);
            bundle.putInt("package_size", package_size);
                mUpdateForceNoticeDialog = new CYMGUpdateForceNoticeDialog(mContext, bundle);
                if (!mUpdateForceNoticeDialog.isShowing()) {
                    mUpdateForceNoticeDialog.show();
                }

        } else if (tag.equals("CYMGUpdateNetErrorDialogFragment")) {
            UpdateLog.d("Update->change to CYMGUpdateNetErrorDialogFragment");
                mNetErrorDialog = new CYMGUpdateNetErrorDialog(mContext, update_level == 2);
                if (!mNetErrorDialog.isShowing()) {
                    mNetErrorDialog.show();
                }
        } else if (tag.equals("CYMGUpdateNoForceNoticeDialogFragment")) {
            UpdateLog.d("Update->change to CYMGUpdateNoForceNoticeDialogFragment");
            Bundle bundle = new Bundle();
            bundle.putSerializable("DownloadAppInfo", mAppInfo);
            bundle.putInt("package_size", package_size);
                mUpdateDialog = new CYMGUpdateNoForceNoticeDialog(mContext, bundle);
                if (!mUpdateDialog.isShowing()) {
                    mUpdateDialog.show();
                }
        } else if (tag.equals("CYMGUpdateWifiNoticeDialogFragment")) {
            UpdateLog.d("Update->change to CYMGUpdateWifiNoticeDialogFragment");
            // Unlike the other notice bundles, this one carries no package size.
            Bundle bundle = new Bundle();
            bundle.putSerializable("DownloadAppInfo", mAppInfo);
                mWifiNoticeDialog = new CYMGUpdateWifiNoticeDialog(mContext,bundle);
                if (!mWifiNoticeDialog.isShowing()) {
                    mWifiNoticeDialog.show();
                }
        } else if (tag.equals("CYMGUpdateSpaceNotEnoughDialogFragment")) {
            UpdateLog.d("Update->change to CYMGUpdateNetErrorDialogFragment");
            mSpaceNotEnoughDialog = new CYMGUpdateSpaceNotEnoughDialog(mContext,update_level==2);
            if (!mSpaceNotEnoughDialog.isShowing()) {
                mSpaceNotEnoughDialog.show();
            }
        }
    }

    /**
     * Pauses the download dialog only when it is the current one; other dialogs are left
     * untouched.
     */
    public void destroyUpdate() {
        if (mCurrentTag.equals("CYMGUpdateDownloadDialogFragment")) {
            if (mDownloadDialog != null) {
                mDownloadDialog.onPuase();
            }
        }
    }

    /**
     * Covers the download, forced, net-error and optional dialogs by the current tag; the wifi and
     * space dialogs are not dismissed here.
     */
    public void dissmsDialog() {
        if (mCurrentTag.equals("CYMGUpdateDownloadDialogFragment")) {
            if (mDownloadDialog != null) {
                mDownloadDialog.dismiss();
            }
        } else if (mCurrentTag.equals("CYMGUpdateForceNoticeDialogFragment")) {
            if (mUpdateForceNoticeDialog != null) {
                mUpdateForceNoticeDialog.dismiss();
            }
        } else if (mCurrentTag.equals("CYMGUpdateNetErrorDialogFragment")) {
            if (mNetErrorDialog != null) {
                mNetErrorDialog.dismiss();
            }
        } else if (mCurrentTag.equals("CYMGUpdateNoForceNoticeDialogFragment")) {
            if (mUpdateDialog != null) {
                mUpdateDialog.dismiss();
            }
        }
    }

    /**
     * Dismisses by the given tag rather than mCurrentTag; covers the wifi dialog but not the
     * net-error or space dialogs, and leaves mCurrentTag unchanged.
     */
    public void dissmsDialog(String tag) {
        if (tag.equals("CYMGUpdateDownloadDialogFragment")) {
            if (mDownloadDialog != null) {
                mDownloadDialog.dismiss();
            }
        } else if (tag.equals("CYMGUpdateForceNoticeDialogFragment")) {
            if (mUpdateForceNoticeDialog != null) {
                mUpdateForceNoticeDialog.dismiss();
            }
        } else if (tag.equals("CYMGUpdateWifiNoticeDialogFragment")) {
            if (mWifiNoticeDialog != null) {
                mWifiNoticeDialog.dismiss();
            }
        } else if (tag.equals("CYMGUpdateNoForceNoticeDialogFragment")) {
            if (mUpdateDialog != null) {
                mUpdateDialog.dismiss();
            }
        }
    }

    public void start(Context context, UpdateInfo updateInfo) {
        UpdateLog.d("Update->开始更新下载！");
        // The cast throws ClassCastException unless the caller passes an Activity.
        mContext = (Activity) context;
        ResourcesUtil.init(context);
        // A new DownloadAppInfo is built on each start, so fields from an earlier update are not
        // carried over.
        mAppInfo = new DownloadAppInfo();
        mAppInfo.setDownload_url(updateInfo.getDownload_url());
        mAppInfo.setUpdate_level(updateInfo.getUpdate_level());
        mAppInfo.setApp_new_version(updateInfo.getApp_new_version());
        mAppInfo.setUpdate_title(updateInfo.getUpdate_title());
        mAppInfo.setUpdate_description(updateInfo.getUpdate_description());


        // package_size is kept outside mAppInfo and handed to the dialogs through their bundles.
        package_size = updateInfo.getPackage_size();
        initData();
    }

    /**
     * Compares free blocks times block size on external storage with size times 1024; e.g. size
     * 2048 needs at least 2,097,152 free bytes, and exactly that amount passes.
     */
    public boolean isEnoughForDownload(long size) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockSize = 0;
        long totalBlockCount = 0;
        long availableBlockCount = 0;
        // API level 18 added the long getters; older levels use the int ones, which are widened to
        // long before multiplying.
        if (Build.VERSION.SDK_INT >= 18) {
            statFs.getTotalBytes();//磁盘总大小
            blockSize = statFs.getBlockSizeLong();//生成磁盘块的大小
            totalBlockCount = statFs.getBlockCountLong();//磁盘总块数目
            availableBlockCount = statFs.getAvailableBlocksLong();//可以获得磁盘块的数目
        } else {
            blockSize = statFs.getBlockSize();//生成磁盘块的大小
            totalBlockCount = statFs.getBlockCount();//磁盘总块数目
            availableBlockCount = statFs.getAvailableBlocks();//可以获得磁盘块的数目

        }
        long availablesize = availableBlockCount * blockSize;//可使用的磁盘大小


        // size is a long, so 1024 * size is computed in long arithmetic.
        if (availablesize < 1024 * size)
            return false;
        else
            return true;

    }

    /**
     * The shown code only stores and returns these connection and consent flags; other components
     * set and read them.
     */
    public boolean isWillingDownloadWithoutWifi() {
        return isWillingDownloadWithoutWifi;
    }

    public void setWillingDownloadWithoutWifi(boolean willingDownloadWithoutWifi) {
        isWillingDownloadWithoutWifi = willingDownloadWithoutWifi;
    }

    public boolean isNetConnected() {
        return isNetConnected;
    }

    public void setNetConnected(boolean netConnected) {
        isNetConnected = netConnected;
    }

    public boolean isWifiConnected() {
        return isWifiConnected;
    }

    public void setWifiConnected(boolean wifiConnected) {
        isWifiConnected = wifiConnected;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * Saves the canceled flag only when isDownloaded is true; otherwise the call is ignored, and
     * the next initData reads whatever value is saved.
     */
    public void setDownloadCancled(boolean downloadCancled) {
        if (isDownloaded()) {
            UpdateSpUtil.setIsUpdateCanceled(mContext, downloadCancled);
        }
    }


}
