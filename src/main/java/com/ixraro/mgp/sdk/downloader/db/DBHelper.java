/*
 * Defines the SQLite file and its two tables, one row per download thread and one per downloaded
 * app, and creates both tables the first time the file is opened. It is a singleton built by a
 * holder class from the context given to the first getInstance call. The column constants in the
 * nested classes are what DBDao uses to build its SQL, so they must match the CREATE statements
 * here.
 */
package com.ixraro.mgp.sdk.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * 数据库创建帮助类
 */
public class DBHelper extends SQLiteOpenHelper {
	static final String DB_NAME = "cymgsdk_download.db";//数据库名称
	static final int DB_VERSION = 1;//数据库版本
	public static final String DOWNLOAD_THREAD_TABLE_NAME = "download_thread_tab";//下载线程表名
	public static final String DOWNLOAD_APP_TABLE_NAME = "download_tab";//下载文件表名
	/**
	 * Each row stores a thread's byte range, its bytes done and the URL it belongs to.
	 */
	private static final String CREATE_DOWNLOAD_THREAD_TABLE = "CREATE TABLE IF NOT EXISTS " + DOWNLOAD_THREAD_TABLE_NAME
			+ " (_id integer PRIMARY KEY AUTOINCREMENT,_thread_id  integer,_start_pos integer,_end_pos integer,_compelete_size integer,_url char)";
	/**
	 * Each row is keyed by an autoincrement id; DBDao matches rows on the download URL column.
	 */
	private static final String CREATE_DOWNLOAD_APP_TABLE = "CREATE TABLE IF NOT EXISTS " + DOWNLOAD_APP_TABLE_NAME
			+ " (_app_id integer PRIMARY KEY AUTOINCREMENT,_app_name varchar,_app_size integer,_app_download_url varchar,_app_new_version varchar,_update_title varchar,_update_description varchar,_update_level integer,_app_download_status integer,_app_compeleted_size integer,_package_id varchar )";
	private static Context mContext;

	private static class SingleHolder {
		private static DBHelper INSTANCE = new DBHelper();
	}

	private DBHelper() {
		// super runs before the check, so mContext must already be set by getInstance; DBDao
		// passes an application context.
		super(mContext, DB_NAME, null, DB_VERSION);
		// Passes only while the holder is building INSTANCE; any later construction throws.
		if (SingleHolder.INSTANCE != null) {
			throw new RuntimeException("禁止使用反射来创建对象!");
		}
	}

	public static DBHelper getInstance(Context context) {
		mContext = context;
		return SingleHolder.INSTANCE;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_DOWNLOAD_THREAD_TABLE);
		db.execSQL(CREATE_DOWNLOAD_APP_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * @Description: 下载线程表列
	 */
	public static final class DownloadThreadTable implements BaseColumns {
		public static final String DOWNLOAD_ID = "_id";// 自增的表主键
		public static final String THREAD_ID = "_thread_id ";// 线程id
		public static final String START_POS = "_start_pos";// 文件开始位置
		public static final String END_POS = "_end_pos";// 文件结束位置
		public static final String COMPELETE_SIZE = "_compelete_size";// 完成大小
		public static final String URL = "_url";// 对应下载地址
	}

	/**
	 * @Description: 下载文件表列
	 */
	public static final class DownloadAppTable implements BaseColumns {
		public static final String APP_ID = "_app_id";//  应用id
		public static final String APP_NAME = "_app_name";// 应用名称
		public static final String APP_SIZE = "_app_size";// 应用大小
		public static final String APP_DOWNLOAD_URL = "_app_download_url";// 应用下载地址
		public static final String APP_NEW_VERSION = "_app_new_version";// 应用的新版本
		public static final String UPDATE_TITLE = "_update_title";// 更新描述的标题
		public static final String UPDATE_DESCRIPTION = "_update_description";// 更新描述
		public static final String UPDATE_LEVEL = "_update_level";// 升级强度
		public static final String APP_DOWNLOAD_STATUS = "_app_download_status";// 当前下载状态
		public static final String APP_COMPLETED_SIZE = "_app_compeleted_size";// 完成大小
		public static final String PACKAGE_ID = "_package_id";// 包名
	}
}
