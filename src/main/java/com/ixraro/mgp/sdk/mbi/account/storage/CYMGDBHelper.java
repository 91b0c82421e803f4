/*
 * Builds the folder path <platform root>/IxraRo/DB/, creates it if missing, then opens or creates
 * the named SQLite file, makes sure the acc table exists and closes that setup connection. Later
 * access goes through the two getters, which open fresh connections using the folder path and file
 * name stored by the most recent constructor call.
 */
package com.ixraro.mgp.sdk.mbi.account.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

import java.io.File;

/**
 * Opens or creates the account database under the platform root's IxraRo/DB folder and makes
 * sure the acc table exists.
 */
public class CYMGDBHelper {

    /**
     * Preferences file that stores the last applied schema version under the key "version".
     */
    private static final String DB_VERSION_SP_NAME = "cymg_db";

    public static final int DB_VERSION = 1;

    /**
     * Static, like databasePath, so all instances share one file name and folder, and constructing
     * another helper redirects the getters of every instance.
     */
    private static String mDB_name = "";

    private SQLiteDatabase mDatabase;

    private static String databasePath;

    public CYMGDBHelper(Context context, String DB_NAME) {

        try {

            mDB_name = DB_NAME;

            // DB路径
            databasePath = PlatformUtils
                    .getRootFile(context)
                    + File.separator
                    + "IxraRo"
                    + File.separator
                    + "DB"
                    + File.separator;

            File databaseFile = new File(databasePath);
            if (!databaseFile.exists()) {
                databaseFile.mkdirs();
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    DB_VERSION_SP_NAME, Context.MODE_PRIVATE);

            // 获取当前数据库版本号
            int oldVersion = sharedPreferences.getInt("version", 0);

            // 打开数据库，若不存在则新建
            mDatabase = SQLiteDatabase.openOrCreateDatabase(databasePath
                    + mDB_name, null);

            // ACC表
            createAccTable();

            // 如果本地缓存的DBHelper版本号 小于 新版本则进行更新
            if (oldVersion < DB_VERSION) {

                // The stored version is raised only when updateTable reports success; otherwise
                // the version check runs again on the next construction.
                if (updateTable()) {

                    SharedPreferences.Editor mEditor = sharedPreferences.edit();
                    mEditor.putInt("version", DB_VERSION);
                    mEditor.commit();

                }

            }

        } catch (SQLiteException e) {
            AccountLog.e(e);
        } finally {
            // The setup connection is closed even after an SQLiteException, and mDatabase is null
            // only if opening itself failed, so all later work must use the getters below.
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }

    // ACC表头
    private static final String CREATE_ACC_TABLE = "CREATE TABLE IF NOT EXISTS acc ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "acc TEXT,"
            + "token TEXT,"
            + "state INTEGER,"
            + "time_stamp LONG,"
            + "uid TEXT )";

    // 创建ACC表
    private void createAccTable() {
        mDatabase.execSQL(CREATE_ACC_TABLE);
    }

    /**
     * Each call opens a new connection that the caller owns and must close; read-write and
     * read-only access use separate connections to the same file.
     */
    public SQLiteDatabase getWriteableDatabase() {
        return SQLiteDatabase.openDatabase(databasePath + mDB_name, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public SQLiteDatabase getReadDatabase() {
        return SQLiteDatabase.openDatabase(databasePath + mDB_name, null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * 升级
     */
    private boolean updateTable() {
        boolean isSuccess = false;

        return isSuccess;
    }
}
