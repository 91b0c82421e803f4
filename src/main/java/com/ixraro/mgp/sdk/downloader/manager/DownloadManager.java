/*
 * Front end for one app download: doInit finds the file size or restores saved progress, while
 * doDownload, doPause, doResume and doInstall forward to a DownloadService kept per URL in
 * DownloadServiceManager. Services are created on demand with this manager's context and listener
 * and then reused, so a later manager for the same URL drives the existing service with its
 * original listener. Saved state comes from DBDao; a new download gets its size from an HTTP GET
 * on a background thread.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.downloader.utils.DownloadLog;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载管理类
 */
public class DownloadManager {
	private DBDao mDao;
	private DownloadListener mDownloadListener;
	private Context mContext;

	public DownloadManager(Context context, DownloadListener downloadListener) {
		mContext = context;
		mDao = DBDao.getInstance(mContext);
		mDownloadListener = downloadListener;
	}

	public void doInit(DownloadAppInfo appinfo, DownloadInitListener initListener) {

		ProgressInfo mProgressInfo = new ProgressInfo();
		// Needs exactly one saved row for the URL; otherwise it falls through to the network size
		// lookup.
		boolean isExist = mDao.isDownloadAppInfoExist(appinfo.getDownload_url());
		if (isExist) {
			// In this branch initListener runs on the caller's thread and gets the saved row, not
			// appinfo; the network branch calls it on a worker thread.
			DownloadAppInfo dbAppInfo = mDao.getDownloadAppInfoByUrl(appinfo.getDownload_url());
			int percent = DownloadUtil.getDownloadPercent(dbAppInfo);
			int progress = DownloadUtil.getDownloadProgress(dbAppInfo);
			mProgressInfo.setProgress(progress);
			mProgressInfo.setPercent(percent);
			if (initListener != null) {
				initListener.onInitSuccess(dbAppInfo, mProgressInfo);
			}
		} else {
			getFileLength(appinfo, initListener);
		}
	}

	/**
	 * @Description: 网络获取下载文件的大小
	 */
	private void getFileLength(final DownloadAppInfo appInfo, final DownloadInitListener initListener) {
		// A new thread for each call; the result reaches the caller only through initListener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(appInfo.getDownload_url());
					conn = (HttpURLConnection) url.openConnection();
					// Connecting and reading each time out after 8 seconds.
					conn.setConnectTimeout(8000);
					conn.setReadTimeout(8000);
					conn.setRequestMethod("GET");
					// Any status other than 200 is reported through onInitFail.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// getContentLength gives -1 when the server sends no length, and that -1
						// becomes the app size; nothing here writes it to the database.
						int length = conn.getContentLength();
						DownloadLog.d("DownloadManager->get apk size:" + length);
						appInfo.setApp_size(length);
						if (initListener != null) {
							initListener.onInitSuccess(appInfo, new ProgressInfo());
						}
					} else if (initListener != null) {
						// HttpURLConnection caches the response code, so this second call reads
						// the same value without a new request.
						initListener.onInitFail(appInfo, "请求失败:" + conn.getResponseCode());
					}
				} catch (Exception e) {
					DownloadLog.e("DownloadManager->" + e.getMessage());
					if (initListener != null) {
						initListener.onInitFail(appInfo, "请求超时");
					}
				} finally {
					if (conn != null) {
						// Disconnects without reading the body, so only the status and headers are
						// used.
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	public void doDownload(DownloadAppInfo appInfo) {
		DownloadLog.d("DownloadManager->doDownload-->>appinfo:" + appInfo.toString());
		DownloadService mDownloadService = DownloadServiceManager.getDownloadServiceFromMap(appInfo
				.getDownload_url());
		// A service is created and registered only when none exists for the URL, so repeated calls
		// reuse one service and its state.
		if (mDownloadService == null) {
			mDownloadService = new DownloadService(appInfo, mContext, mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), mDownloadService);
		}
		mDownloadService.executeDownload();
	}

	public void doPause(DownloadAppInfo appInfo) {
		DownloadLog.d("DownloadManager->doPause-->>appinfo:" + appInfo.toString());
		DownloadService mDownloadService = DownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
		// Pausing a URL with no service does nothing and reports nothing.
		if (mDownloadService == null) {
			return;
		}
		mDownloadService.executePause();
	}

	public void doResume(DownloadAppInfo appInfo) {
		DownloadLog.d("DownloadManager->doResume-->>appinfo:" + appInfo.toString());
		DownloadService mDownloadService = DownloadServiceManager.getDownloadServiceFromMap(appInfo
				.getDownload_url());
		if (mDownloadService == null) {
			mDownloadService = new DownloadService(appInfo, mContext, mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), mDownloadService);
		}
		mDownloadService.executeResume();
	}
	
	public void doInstall(DownloadAppInfo appInfo) {
		DownloadLog.d("DownloadManager->doInstall-->>appinfo:" + appInfo.toString());
		DownloadService mDownloadService = DownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
		if (mDownloadService == null) {
			mDownloadService = new DownloadService(appInfo, mContext, mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), mDownloadService);
		}
		mDownloadService.executeInstall();
	}
}
