/*
 * Keeps an offset between the device clock and a server clock, so callers can read a corrected
 * current time. initialize loads a saved offset from a ShareConfig store. syncServerDate compares
 * a parsed server date with the corrected local time and stores a new offset when they drift
 * apart. getServerDate adds the in-memory offset to System.currentTimeMillis.
 */
package com.ixraro.mgp.sdk.volley.core;

import android.content.Context;
import android.util.Log;

import com.ixraro.mgp.sdk.volley.VLog;
import com.ixraro.mgp.sdk.volley.core.share.ShareConfig;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 处理联网的时间和本地时间之差
 */
public class ServerDate {

	/**
	 * Drift smaller than this many milliseconds leaves the stored offset unchanged.
	 */
	private static final int OVERTIME_MS = 1000;
	private static final String KEY_SERVER_TIME_LAG = "ServerTimeLag";
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

	private DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
	private long localDate = 0, timeLag = 0;
	/**
	 * 时间差-存储文件
	 */
	private ShareConfig shareConfig;

	/**
	 * While SingleHolder is building INSTANCE, getInstance() still returns null, so the first
	 * construction passes; any later construction throws.
	 */
	private ServerDate() {
		if (getInstance() != null) {
			throw new RuntimeException("禁止使用反射来创建对象!");
		}
	}

	public static ServerDate getInstance() {
		return SingleHolder.INSTANCE;
	}

	private static class SingleHolder {
		private static final ServerDate INSTANCE = new ServerDate();
	}

	/**
	 * This must run before a sync that stores an offset, because updateTimeLag needs shareConfig.
	 * Only the first call has an effect.
	 */
	public void initialize(Context context) {
		if (shareConfig == null) {
			shareConfig = new ShareConfig(context, "ServerDateConfig", 0);
			timeLag = getTimeLag();
			localDate = getServerTime();
		}
	}

	/**
	 * 同步滞后时间.
	 * 
	 * @param dateString 服务器返回的时间字符串
	 */
	synchronized public void syncServerDate(String dateString) {
		try {
			long prevDateMillis = format.parse(dateString).getTime();
			localDate = System.currentTimeMillis() + timeLag;
			long abs = Math.abs(prevDateMillis - localDate);

			StringBuilder msg = new StringBuilder();
			msg.append("network-parse-date:Server:" + dateFormat.format(new Date(prevDateMillis)) + "  Local:"
					+ dateFormat.format(new Date(localDate)) + "  Abs=" + abs);
			// Example: a server time of 10:00:02.000 against a corrected local time of
			// 10:00:00.500 gives abs 1500, so the offset is rewritten; a difference of 800 would
			// leave it as it is.
			if (abs >= OVERTIME_MS) {
				updateTimeLag(prevDateMillis);
				timeLag = getTimeLag();
				msg.append("  sync lag：" + timeLag);
			}

			if (VLog.DEBUG) {
				Log.d("ServerDate", msg.toString());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本地服务器时间
	 */
	synchronized public long getServerDate() {
		localDate = System.currentTimeMillis() + timeLag;
		return localDate;
	}

	/**
	 * 获取保存滞后时间
	 */
	private long getTimeLag() {
		return shareConfig.getLong(KEY_SERVER_TIME_LAG, 0);
	}

	/**
	 * 获取按保存的滞后时间校正后的当前时间
	 */
	synchronized private long getServerTime() {
		return System.currentTimeMillis() + shareConfig.getLong(KEY_SERVER_TIME_LAG, 0);
	}

	/**
	 * 更新当前与服务器的误差.
	 * 
	 * @param serverDate 服务器返回的时间(毫秒)
	 */
	synchronized private void updateTimeLag(long serverDate) {
		// The lag is measured against the raw device clock, so currentTimeMillis plus lag gives
		// the server time.
		long lag = serverDate - System.currentTimeMillis();
		shareConfig.commitLong(KEY_SERVER_TIME_LAG, lag);
	}

}
