/*
 * Routes download events to one listener per download URL: it implements DownloadListener itself,
 * and each callback looks up the listener registered under appInfo's download URL and forwards the
 * call, dropping it when none is registered. The map is static and used by the single instance
 * from getInstance. Listeners must be registered under exactly the string DownloadAppInfo returns
 * as its download URL.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按下载地址管理下载回调
 */
public class CallbackManager implements DownloadListener {
	private static CallbackManager mCallbackManager;
	private static HashMap<String, DownloadListener> map;

	private CallbackManager() {
		// Replaces the static map; this happens once, since getInstance creates only one instance.
		map = new HashMap<String, DownloadListener>();
	}

	public synchronized static CallbackManager getInstance() {
		if (mCallbackManager == null) {
			mCallbackManager = new CallbackManager();
		}
		return mCallbackManager;
	}

	/**
	 * Returns a new list holding the current listeners, or null after clearListener until
	 * addListener runs again.
	 */
	private List<DownloadListener> getAllListeners(){
		if (map != null) {
			List<DownloadListener> mList = new ArrayList<>();
			for(DownloadListener listener : map.values()) {
				mList.add(listener);
			}
			return mList;
		}
	    return null;
	}
	
	public void addListener(String saveUrl, DownloadListener listener) {
		// The first listener for a URL wins; a later one is ignored until removeListener drops the
		// first.
		if (getListener(saveUrl) != null) {
			return;
		}
		if (map == null) {
			map = new HashMap<String, DownloadListener>();
		}
		map.put(saveUrl, listener);
	}

	public void removeListener(String saveUrl) {
		if (map != null) {
			map.remove(saveUrl);
		}
	}
	
	/**
	 * After this, map stays null until the next addListener creates it again, so every
	 * callback finds no listener until then.
	 */
	public void clearListener(){
		if (map != null) {
			map.clear();
			map = null;
		}
	}

	public DownloadListener getListener(String saveUrl) {
		if (map != null) {
			return map.get(saveUrl);
		}
		return null;
	}

	public void onDownloadWaiting(DownloadAppInfo appInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if (listener != null) {
			listener.onDownloadWaiting(appInfo);
		}
	}
	
	public void onDownloadPaused(DownloadAppInfo appInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if (listener != null) {
			listener.onDownloadPaused(appInfo);
		}
	}

	/**
	 * Always returns false, whatever the listener does.
	 */
	public boolean onDownloadResume(DownloadAppInfo appInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if (listener != null) {
			listener.onDownloadResume(appInfo);
		}
		return false;
	}

	public void onDownloadSuccess(DownloadAppInfo appInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if (listener != null) {
			listener.onDownloadSuccess(appInfo);
		}
	}

	public void onDownloadFailed(DownloadAppInfo appInfo, String errMsg) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if (listener != null) {
			listener.onDownloadFailed(appInfo, errMsg);
		}
	}

	public void onDownloading(DownloadAppInfo appInfo, ProgressInfo progressInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if (listener != null) {
			listener.onDownloading(appInfo, progressInfo);
		}
	}

}
