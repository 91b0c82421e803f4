/*
 * Keeps one DownloadService per download URL in a static map used by every DownloadManager, and
 * counts how many are in state 2. Putting a URL again replaces its service; entries stay until
 * removeDownloadServiceFromMap drops them.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.downloader.utils.DownloadLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 按下载地址保存DownloadService
 */
public class DownloadServiceManager {
	private static Map<String, DownloadService> mDownloadServiceMap = new HashMap<String, DownloadService>();

	public static void putDownloadServiceToMap(String url, DownloadService downloadService) {
		DownloadLog.d("DownloadServiceManager->添加一个DownloadService到Map中");
		mDownloadServiceMap.put(url, downloadService);
	}

	public static void removeDownloadServiceFromMap(String url) {
		DownloadLog.d("DownloadServiceManager->从Map中移除指定下载路径的DownloadService");
		mDownloadServiceMap.remove(url);
	}

	public static DownloadService getDownloadServiceFromMap(String url) {
		return mDownloadServiceMap.get(url);
	}

	public static int getStartedDownloadService() {
		int count = 0;
		// Checks every registered service, so paused or finished ones still in the map are looked
		// at but not counted.
		for (DownloadService mDownloadService : mDownloadServiceMap.values()) {
			// 状态2为正在下载
			if (mDownloadService.getDownloadState() == 2) {
				count++;
			}
		}
		DownloadLog.d("DownloadServiceManager->当前正在下载的线程个数:" + count);
		return count;
	}
}
