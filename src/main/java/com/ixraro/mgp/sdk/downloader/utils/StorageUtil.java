/*
 * Picks the folder for downloaded files and, before a download, checks that the network, the
 * reported package size and the free space allow it. When external storage is mounted, the
 * app-specific external files folder is used. Otherwise the first path from StorageManager's
 * getVolumePaths is used; the constructor looks that method up by reflection. isEnvironmentAllow
 * sets the app's status to 8 and informs the DownloadListener on each refusal, and it creates the
 * storage folder when there is enough space.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SD卡工具类,用于根据不同的判断返回不同的存储路径
 */
public class StorageUtil {
	
	private Activity mActivity;
	private StorageManager mStorageManager = null;
	private Method mMethodGetPaths = null;
	private DownloadAppInfo mAppInfo;
	private DownloadListener mDownloadListener;

	@SuppressLint("NewApi") 
	public StorageUtil(Activity activity,DownloadAppInfo appInfo,DownloadListener listener){
		this.mActivity = activity;
		this.mAppInfo = appInfo;
		this.mDownloadListener = listener;
		
		// With a null activity, both the manager and the method stay null, so getVolumePaths
		// always falls back.
		if(activity != null){
			mStorageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
			
			try {
				// If the method is missing, mMethodGetPaths stays null and only the fallback path
				// is ever returned.
				mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取sd卡和内置rom路径
	 * 
	 * @return
	 */
	@SuppressLint("NewApi") private String[] getVolumePaths() {
		try {
			if (mMethodGetPaths != null) {
				return (String[])mMethodGetPaths.invoke(mStorageManager);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		// Reached when the method is absent or invoking it fails. Callers take element [0] of the
		// result directly, so the external storage folder is returned instead.
		return new String[] { Environment.getExternalStorageDirectory().getPath() };
	}
	
	/**
	 * sd卡是否可用
	 * 
	 * @return
	 */
	public boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取下载的文件存放目录
	 * 
	 * @return
	 */
	public String getStoragePath() {
		String path = "";
		if (isSdPresent()) {
			path = mActivity.getExternalFilesDir(DownloadConstants.DEFAULT_STORAGE_FOLDER) + File.separator;
		} else {
			path = getVolumePaths()[0] + File.separator + DownloadConstants.DEFAULT_STORAGE_FOLDER + File.separator;
		}
		return path;
	}
    
    /**
     * 获取下载文件的路径（即:存储路径+包名）
     * 
     * @return
     */
	public String getFilePath(Context context,DownloadAppInfo appInfo) {
		// The download file is named by the package id inside the storage folder, e.g. package id
		// "abc" gives the storage path followed by "abc".
		String path = getStoragePath() + appInfo.getPackage_id();
		return path;
	}
	
	/**
	 * 执行下载操作之前,检查环境：网络是否可用，是否有足够的空间存放下载的文件及其他
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public boolean isEnvironmentAllow(){
		// Checks run in order (network, then size, then free space), and the first one that fails
		// sets status 8 and calls onDownloadFailed.
		boolean bRet = true;
		String path = getStoragePath();
		
		if(!DownloadUtil.isNetworkConnected(mActivity)){
			mAppInfo.setDownloadStatus(8);
	        mDownloadListener.onDownloadFailed(mAppInfo, "网络不可用");
	        bRet = false;
		} else if (mAppInfo.getApp_size() < 0){
			mAppInfo.setDownloadStatus(8);
	        mDownloadListener.onDownloadFailed(mAppInfo, "App包异常");
	        bRet = false;
		} else {
			if (isSdPresent()) {
				StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
				long totalBlocks = fs.getAvailableBlocks();
				// Free bytes are available blocks times block size; with 1000 blocks of 4096
				// bytes, 4,096,000 must exceed the app size plus MIN_SDCARD_SIZE. This check is
				// strict, while the ROM check below also accepts equality.
				if (totalBlocks * fs.getBlockSize() > (mAppInfo.getApp_size() + DownloadConstants.MIN_SDCARD_SIZE)) {
					DownloadUtil.mkdir(path);
					bRet = true;
				} else {
					bRet = false;
					mAppInfo.setDownloadStatus(8);
			        mDownloadListener.onDownloadFailed(mAppInfo, "SD卡空间不足");
				}
			} else {
				// Measures the first reported volume, or the external storage root when the
				// reflective call is unavailable.
				StatFs fs = new StatFs(getVolumePaths()[0]);
				long totalBlocks = fs.getAvailableBlocks();
				if (totalBlocks * fs.getBlockSize() >= (mAppInfo.getApp_size() + DownloadConstants.MIN_ROM_SIZE)) {
					DownloadUtil.mkdir(path);
				} else {
					bRet = false;
					mAppInfo.setDownloadStatus(8);
			        mDownloadListener.onDownloadFailed(mAppInfo, "rom空间不足");
				}
			}
		}
		
		return bRet;
	}
}
