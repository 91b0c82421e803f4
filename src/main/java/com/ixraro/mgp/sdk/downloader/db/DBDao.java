/*
 * Reads and writes the two download tables through one shared DBHelper: per-thread byte ranges and
 * progress rows matched by URL, and app rows matched by download URL that hold size, update text,
 * status and completed size. Callers get the single instance from getInstance, whose first call
 * must pass a non-null Context because the holder class builds the instance then and the
 * constructor reads the static context. Each method opens the database, runs one statement or
 * query, closes its cursor and returns. The two delete methods also close the database, and the
 * helper reopens it on the next get call.
 */
package com.ixraro.mgp.sdk.downloader.db;

import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DOWNLOAD_APP_TABLE_NAME;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DOWNLOAD_THREAD_TABLE_NAME;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.APP_COMPLETED_SIZE;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.APP_DOWNLOAD_STATUS;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.APP_DOWNLOAD_URL;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.APP_ID;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.APP_NAME;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.APP_NEW_VERSION;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.APP_SIZE;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.PACKAGE_ID;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.UPDATE_DESCRIPTION;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.UPDATE_LEVEL;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadAppTable.UPDATE_TITLE;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadThreadTable.COMPELETE_SIZE;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadThreadTable.END_POS;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadThreadTable.START_POS;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadThreadTable.THREAD_ID;
import static com.ixraro.mgp.sdk.downloader.db.DBHelper.DownloadThreadTable.URL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.utils.DownloadLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作接口
 */
public class DBDao {
	/**
	 * Built from the application context of the first Context given to getInstance; later contexts
	 * do not change it.
	 */
	private DBHelper mDBHelper;
	/**
	 * Written on every getInstance call but read only by the constructor, which runs once.
	 */
	private static Context mContext;
	/**
	 * Holder idiom: INSTANCE is created when getInstance first touches SingleHolder, and JVM class
	 * initialization runs that once even across threads.
	 */
	private static class SingleHolder {
		private static DBDao INSTANCE = new DBDao();
	}
	
	private DBDao() {
		// While the holder class is initializing, INSTANCE is still null so this check passes; any
		// later construction, for example by reflection, finds it set and throws.
		if (SingleHolder.INSTANCE != null) {
			throw new RuntimeException("禁止使用反射来创建对象!");
		}
		mDBHelper = DBHelper.getInstance(mContext.getApplicationContext());
	}

	public static DBDao getInstance(Context context) {
		// The context must be stored before SingleHolder is touched, so the constructor sees it on
		// the very first call.
		mContext = context;
		return SingleHolder.INSTANCE;
	}

	/**
	 * @Description: 查询某个url的下载线程信息是否存在
	 */
	public boolean isDownloadThreadInfoExist(String url) {
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		// The column is written out here as _url rather than through the URL constant, so it must
		// stay equal to the _url column in DBHelper.
		Cursor cursor = db.rawQuery("select count(*)  from " + DOWNLOAD_THREAD_TABLE_NAME + " where _url=?", new String[] {
				url });
		// count(*) always yields exactly one row, so moveToFirst succeeds and getInt(0) is the
		// number of matching rows, zero when none match.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @Description: 保存下载线程信息列表
	 */
	public void saveDownloadThreadInfos(List<DownloadThreadInfo> infoList) {
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		// One insert per element with no transaction, so a failure part way leaves the earlier
		// rows stored; an empty list writes nothing. Each row gets a new _id, so saving the same
		// threads twice stores them twice.
		for (DownloadThreadInfo info : infoList) {
			db.execSQL("insert into " + DOWNLOAD_THREAD_TABLE_NAME + "(" + THREAD_ID + ", " + START_POS + ", " + END_POS
					+ ", " + COMPELETE_SIZE + ", " + URL + ") values (?,?,?,?,?)", new Object[] { info.getThreadId(),
					info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getUrl() });
		}
	}

	/**
	 * @Description: 获取根据下载地址获取下载线程列表
	 */
	public List<DownloadThreadInfo> getDownloadThreadInfos(String url) {
		List<DownloadThreadInfo> infoList = new ArrayList<DownloadThreadInfo>();
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		// The positional indexes read below follow this select list, so reorder both together.
		Cursor cursor = db.rawQuery("select " + THREAD_ID + "," + START_POS + "," + END_POS + "," + COMPELETE_SIZE + ","
				+ URL + " from " + DOWNLOAD_THREAD_TABLE_NAME + " where " + URL + "=?", new String[] { url });
		while (cursor.moveToNext()) {
			// Constructor arguments are thread id, start, end, completed size and URL in select
			// order, all positions read as int.
			infoList.add(new DownloadThreadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getString(4)));
		}
		cursor.close();
		return infoList;
	}

	/**
	 * @Description: 更新当前完成大小
	 */
	public void updateDownloadThreadInfo(int thread_id, int compeleteSize, String url) {
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		// Matches on both thread id and URL, so only that thread's row for that download changes;
		// when nothing matches nothing is written and no error is raised.
		db.execSQL("update " + DOWNLOAD_THREAD_TABLE_NAME + " set " + COMPELETE_SIZE + "=? where " + THREAD_ID + "=? and "
				+ URL + "=?", new Object[] { compeleteSize, thread_id, url });
	}

	/**
	 * @Description: 根据下载地址删除对应下载线程信息
	 */
	public void delDownloadThreadInfoByUrl(String url) {
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		db.delete(DOWNLOAD_THREAD_TABLE_NAME, URL + "=?", new String[] { url });
		// The next getReadableDatabase or getWritableDatabase call on the helper opens the
		// database again.
		db.close();
	}

	/**
	 * @Description: 判断是否存在该apk的下载记录
	 */
	public boolean isDownloadAppInfoExist(String url) {
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		int count = 0;
		Cursor cursor = db.rawQuery("select count(*)  from " + DOWNLOAD_APP_TABLE_NAME + " where " + APP_DOWNLOAD_URL
				+ "=?", new String[] { url });
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		// True only for exactly one matching row: zero rows, or two or more rows saved for the
		// same URL, give false, and DownloadManager.doInit then looks the size up over the network
		// again.
		if (count == 1) {
			return true;
		}
		return false;
	}

	/**
	 * @Description: 根据下载url查询下载文件信息
	 */
	public DownloadAppInfo getDownloadAppInfoByUrl(String url) {
		// Returned even when nothing matches or the database is not open, so callers always get an
		// object, never null, with fields left at their defaults in those cases.
		DownloadAppInfo appInfo = new DownloadAppInfo();
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + DOWNLOAD_APP_TABLE_NAME + " where " + APP_DOWNLOAD_URL
					+ "=?", new String[] { url });
			// Only the first matching row is read; columns are looked up by name, so the table's
			// column order does not matter here.
			if (cursor.moveToFirst()) {
				appInfo.setApp_id(cursor.getInt(cursor.getColumnIndex(APP_ID)));
				appInfo.setApp_name(cursor.getString(cursor.getColumnIndex(APP_NAME)));
				appInfo.setApp_size(cursor.getInt(cursor.getColumnIndex(APP_SIZE)));
				appInfo.setDownload_url(cursor.getString(cursor.getColumnIndex(APP_DOWNLOAD_URL)));
				appInfo.setApp_new_version(cursor.getString(cursor.getColumnIndex(APP_NEW_VERSION)));
				appInfo.setUpdate_title(cursor.getString(cursor.getColumnIndex(UPDATE_TITLE)));
				appInfo.setUpdate_description(cursor.getString(cursor.getColumnIndex(UPDATE_DESCRIPTION)));
				appInfo.setUpdate_level(cursor.getInt(cursor.getColumnIndex(UPDATE_LEVEL)));
				appInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(APP_DOWNLOAD_STATUS)));
				appInfo.setCompeleteSize(cursor.getInt(cursor.getColumnIndex(APP_COMPLETED_SIZE)));
				appInfo.setPackage_id(cursor.getString(cursor.getColumnIndex(PACKAGE_ID)));
			}
			cursor.close();
		}
		return appInfo;
	}

	/**
	 * @Description: 保存当前下载的文件信息
	 */
	public void saveDownloadAppInfos(DownloadAppInfo appInfo) {
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		// _app_id is left out so SQLite assigns it; the ten placeholders follow this column order
		// and the argument array below must match it.
		String sql = "insert into "
				+ DOWNLOAD_APP_TABLE_NAME
				+ "("
				+ APP_NAME
				+ ", "
				+ APP_SIZE
				+ ", "
				+ APP_DOWNLOAD_URL
				+ ", "
				+ APP_NEW_VERSION
				+ ", "
				+ UPDATE_TITLE
				+ "," + UPDATE_DESCRIPTION + "," + UPDATE_LEVEL + "," + APP_DOWNLOAD_STATUS + "," + APP_COMPLETED_SIZE + ","
				+ PACKAGE_ID + ") values (?,?,?,?,?,?,?,?,?,?)";
		DownloadLog.d("DBDao->saveDownloadAppInfos SQL:" + sql);
		db.execSQL(sql, new Object[] { appInfo.getApp_name(), appInfo.getApp_size(), appInfo.getDownload_url(),
				appInfo.getApp_new_version(), appInfo.getUpdate_title(), appInfo.getUpdate_description(),
				appInfo.getUpdate_level(), appInfo.getDownloadStatus(), appInfo.getCompeleteSize(), appInfo.getPackage_id() });
	}

	/**
	 * @Description: 获取所有下载文件列表
	 */
	public List<DownloadAppInfo> getAllDownloadAppInfos() {
		List<DownloadAppInfo> infoList = new ArrayList<DownloadAppInfo>();
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		String sql = "select " + APP_ID + "," + APP_NAME + "," + APP_SIZE + "," + APP_DOWNLOAD_URL + ","
				+ APP_NEW_VERSION + "," + UPDATE_TITLE + "," + UPDATE_DESCRIPTION + "," + UPDATE_LEVEL + "," + APP_DOWNLOAD_STATUS
				+ "," + APP_COMPLETED_SIZE + "," + PACKAGE_ID + " from " + DOWNLOAD_APP_TABLE_NAME;
		DownloadLog.d("DBDao->getDownloadAppInfos SQL:" + sql);
		// An empty table gives an empty list.
		Cursor cursor = db.rawQuery(sql, new String[] {});
		while (cursor.moveToNext()) {
			DownloadAppInfo appInfo = new DownloadAppInfo();
			// Indexes 0 to 10 follow the select list above.
			appInfo.setApp_id(cursor.getInt(0));
			appInfo.setApp_name(cursor.getString(1));
			appInfo.setApp_size(cursor.getInt(2));
			appInfo.setDownload_url(cursor.getString(3));
			appInfo.setApp_new_version(cursor.getString(4));
			appInfo.setUpdate_title(cursor.getString(5));
			appInfo.setUpdate_description(cursor.getString(6));
			appInfo.setUpdate_level(cursor.getInt(7));
			appInfo.setDownloadStatus(cursor.getInt(8));
			appInfo.setCompeleteSize(cursor.getInt(9));
			appInfo.setPackage_id(cursor.getString(10));
			infoList.add(appInfo);
		}
		cursor.close();
		return infoList;
	}

	/**
	 * @Description: 下载时更新下载状态以及下载完成大小
	 */
	public void updateDownloadAppInfo(DownloadAppInfo appInfo) {
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		// Sets only completed size and status, on every row with this download URL.
		String sql = "update " + DOWNLOAD_APP_TABLE_NAME + " set " + APP_COMPLETED_SIZE + "=?," + APP_DOWNLOAD_STATUS
				+ "=? where " + APP_DOWNLOAD_URL + "=?";
		DownloadLog.d("DBDao->updateDownloadAppInfo SQL:" + sql);
		int status = appInfo.getDownloadStatus();
		// 状态8按状态3保存
		if(status == 8) {
			// Only the stored value changes: appInfo keeps status 8, while getDownloadAppInfoByUrl
			// later reads back 3.
			status = 3;
		}
		db.execSQL(sql, new Object[] { appInfo.getCompeleteSize(), status, appInfo.getDownload_url() });
	}

	/**
	 * @Description: 根据应用url删除下载文件信息
	 */
	public void delDownloadAppInfoByUrl(String url) {
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		// Removes every app row for the URL; the helper reopens the database after the close
		// below.
		db.delete(DOWNLOAD_APP_TABLE_NAME, APP_DOWNLOAD_URL + "=?", new String[] { url });
		db.close();
	}

	/**
	 * @Description: 关闭数据库
	 */
	public void closeDb() {
		// Closes the helper's open database; the singleton stays usable because the next get call
		// reopens it.
		mDBHelper.close();
	}
}
