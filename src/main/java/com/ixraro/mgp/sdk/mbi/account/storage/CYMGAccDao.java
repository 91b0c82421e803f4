/*
 * Stores saved accounts in the SQLite table "acc" and returns them newest first. Each public
 * method takes the read or write lock of one ReentrantReadWriteLock, opens a database from
 * CYMGDBHelper and closes it when done, so no connection is held between calls. Failures are
 * logged and become false, an empty or partial list, or no change. When isAccTypeShow is set,
 * selectList drops accounts whose "TYPE:x" prefix is marked hidden through setAccountTypeParam;
 * all flags start as true.
 */
package com.ixraro.mgp.sdk.mbi.account.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 账号数据管理类
 *
 */
public class CYMGAccDao {

	/**
	 * Each flag hides one account-type prefix in selectList, and the flags only take effect when
	 * isAccTypeShow is true.
	 */
	private boolean hiddenIxraro = true;
	private boolean hiddenDaojian = true;
	private boolean hiddenQQ = true;
	private boolean hiddenWeiXin = true;
	private boolean hiddenTourists = true;
	private boolean hiddenChengyou = true;
	private boolean hiddenJinGang = true;
	
	/**使用读写锁*/
	private ReadWriteLock mLock = new ReentrantReadWriteLock();
	private Lock mReadLock = mLock.readLock();
	private Lock mWriteLock = mLock.writeLock();
	private CYMGDBHelper mHelper;
	private boolean isAccTypeShow;

	public static final String TABLE_NAME = "acc";

	public CYMGAccDao(CYMGDBHelper helper, boolean isAccTypeShow) {
		mHelper = helper;
		this.isAccTypeShow = isAccTypeShow;
	}

	/**
	 * 设置数据库账号字段的类型的显示和隐藏
	 * 
	 * @param hidenIxraro
	 * @param hidenDaojian
	 * @param hidenQQ
	 * @param hidenWeiXin
	 * @param hidenTourists
	 * @param hiddenChengyou
	 * @param hiddenJingang
	 */
	public void setAccountTypeParam(boolean hidenIxraro, boolean hidenDaojian, boolean hidenQQ, boolean hidenWeiXin,
			boolean hidenTourists, boolean hiddenChengyou, boolean hiddenJingang) {
		this.hiddenIxraro = hidenIxraro;
		this.hiddenDaojian = hidenDaojian;
		this.hiddenQQ = hidenQQ;
		this.hiddenWeiXin = hidenWeiXin;
		this.hiddenTourists = hidenTourists;
		this.hiddenChengyou = hiddenChengyou;
		this.hiddenJinGang = hiddenJingang;
	}

	/**
	 * 判断该uid是否已经存储了
	 *
	 * @return 是否已存储
	 */
	public boolean contain(String uid) {
		// A null or empty uid is never looked up and counts as absent; a query error also yields
		// false.
		if (!TextUtils.isEmpty(uid)) {
			mReadLock.lock();
			SQLiteDatabase db = null;
			SQLiteStatement stmt = null;
			try {
				db = mHelper.getReadDatabase();
				stmt = db.compileStatement("SELECT COUNT (*) FROM " + TABLE_NAME + " WHERE " + Properties.UID + " = ?");
				stmt.bindString(1, uid);
				return stmt.simpleQueryForLong() != 0;
			} catch (Exception e) {
				AccountLog.e(e);
			} finally {
				mReadLock.unlock();
				closeSafely(db, stmt);
			}
		}
		return false;
	}

	/**
	 * 
	 * 插入数据：如果数据已存在，直接返回false，表示插入失败，使用insert的地方要另外做更新处理；
	 * 如果不存在则插入
	 */
	public boolean insert(CYMGAccBean accBean) {
		SQLiteDatabase db = null;
		SQLiteStatement stmt = null;
		if (accBean != null) {
			String accid = accBean.getmUID();
			// The duplicate check runs only for a non-empty uid; an empty uid goes straight to the
			// insert.
			if (!TextUtils.isEmpty(accid))
				if (contain(accBean.getmUID())) {
					return false;
				}
			mWriteLock.lock();
			try {
				db = mHelper.getWriteableDatabase();
				stmt = db.compileStatement("INSERT INTO " + TABLE_NAME + " (" + Properties.ALL
						+ ") VALUES (?,?,?,?,?)");
				// Bind positions 1 to 5 follow the column order of Properties.ALL. A null account
				// or token makes bindString throw, which is caught and returns false.
				stmt.bindString(1, accBean.getmAcc());
				stmt.bindString(2, accBean.getmToken());
				/**新插入的state是1*/
				stmt.bindLong(3, CYStorageMaster.STATE_LOGIN_SUCCESS);
				stmt.bindLong(4, accBean.getmTimeStamp());
				stmt.bindString(5, accBean.getmUID());
				long ret = stmt.executeInsert();
				return ret != 0;
			} catch (Exception e) {
				AccountLog.e(e);
			} finally {
				mWriteLock.unlock();
				closeSafely(db, stmt);
			}
		}
		return false;
	}

	/**
	 * @param account
	 *            要删除账号的uid
	 */
	public void delete(String account) {
		if (!TextUtils.isEmpty(account)) {
			mWriteLock.lock();
			SQLiteDatabase db = null;
			SQLiteStatement stmt = null;
			try {
				db = mHelper.getWriteableDatabase();
				stmt = db.compileStatement("DELETE FROM " + TABLE_NAME + " WHERE " + Properties.UID + " = ?");
				stmt.bindString(1, account);
				stmt.execute();
			} catch (Exception e) {
				AccountLog.e(e);
			} finally {
				mWriteLock.unlock();
				closeSafely(db, stmt);
			}
		}
	}

	/**
	 * @param count
	 *            最多返回的条数，-1表示不限制
	 * @return 数据库中排序号的账号列表
	 */
	public List<CYMGAccBean> selectList(int count) {
		mReadLock.lock();
		List<CYMGAccBean> accList = new ArrayList<CYMGAccBean>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = mHelper.getWriteableDatabase();
			String sql = "SELECT " + Properties.ALL + " FROM " + TABLE_NAME + " ORDER BY " + Properties.TIME_STAMP
					+ " DESC";
			// LIMIT applies before the type filter, so hidden rows use up the limit. For example,
			// with count 3, if one of the newest three is a QQ account while QQ is hidden, only 2
			// accounts come back.
			if (count != -1)
				sql = sql + " LIMIT " + count;
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				CYMGAccBean acc = new CYMGAccBean();
				// Column indexes 0 to 4 match the order of Properties.ALL.
				String acc_text = c.getString(0);
				// showAccount returns true for an account to skip. An exception inside the loop,
				// such as a null acc value while filtering, ends the loop and returns the accounts
				// read so far.
				if (isAccTypeShow && showAccount(acc_text))
					continue;
				acc.setmAcc(acc_text);
				acc.setmToken(c.getString(1));
				acc.setmState(c.getInt(2));
				acc.setmTimeStamp(c.getLong(3));
				acc.setmUID(c.getString(4));
				accList.add(acc);
			}
		} catch (Exception e) {
			AccountLog.e(e);
		} finally {
			if (c != null)
				c.close();
			closeSafely(db, null);
			mReadLock.unlock();
		}
		return accList;
	}

	/**
	 * 判断账号是否需要隐藏
	 */
	private boolean showAccount(String acc) {
		if (hiddenIxraro && accStartsWith(acc, "TYPE:A"))
			return true;
		if (hiddenDaojian && accStartsWith(acc, "TYPE:D"))
			return true;
		if (hiddenQQ && accStartsWith(acc, "TYPE:Q"))
			return true;
		if (hiddenWeiXin && accStartsWith(acc, "TYPE:W"))
			return true;
		if (hiddenTourists && accStartsWith(acc, "TYPE:T"))
			return true;
		// Accounts with the "TYPE:E" prefix are hidden only when the text after that six-character
		// prefix fails SystemUtils.checkMobileNew. For example, "TYPE:E" followed by a value that
		// passes stays listed.
		if (hiddenChengyou && accStartsWith(acc, "TYPE:E")
				&& !SystemUtils.checkMobileNew(acc.substring(6)))
			return true;
		
		if (hiddenJinGang && accStartsWith(acc, "TYPE:J"))
			return true;
		return false;
	}

	/**
	 * 
	 * 方法描述:判断账号是否属于该类型
	 * 
	 * @param acc
	 * @param type
	 * @return
	 */
	private boolean accStartsWith(String acc, String type) {
		if (acc.startsWith(type))
			return true;
		else
			return false;
	}

	/**
	 * @param state
	 *            更新状态
	 * @param acc
	 *            要传递的参数，方便编写代码
	 */
	public void updateState(int state, CYMGAccBean acc) {
		if (acc != null) {
			mWriteLock.lock();
			SQLiteDatabase db = null;
			SQLiteStatement stmt = null;
			try {
				db = mHelper.getWriteableDatabase();
				// A non-null token rewrites the state, token, time stamp and account text for the
				// uid. A null token changes only the state and leaves the rest of the row as
				// stored.
				if (null != acc.getmToken()) {
					stmt = db.compileStatement("UPDATE " + TABLE_NAME + " SET " + Properties.STATE
							+ " = ? ," + Properties.TOKEN + " = ? ," + Properties.TIME_STAMP + " = ?, " + Properties.ACC
							+ " = ? WHERE " + Properties.UID + " = ?");
					stmt.bindLong(1, state);
					stmt.bindString(2, acc.getmToken());
					stmt.bindLong(3, acc.getmTimeStamp());
					stmt.bindString(4, acc.getmAcc());
					stmt.bindString(5, acc.getmUID());
					stmt.execute();
				} else {
					stmt = db.compileStatement("UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ? WHERE "
							+ Properties.UID + " = ?");
					stmt.bindLong(1, state);
					stmt.bindString(2, acc.getmUID());
					stmt.execute();
				}
			} catch (Exception e) {
				AccountLog.e(e);
			} finally {
				closeSafely(db, stmt);
				mWriteLock.unlock();
			}
		}
	}

	/**
	 * Null arguments are skipped, so callers can pass whatever they managed to open before an
	 * exception.
	 */
	private void closeSafely(SQLiteDatabase db, SQLiteStatement stmt) {
		if (db != null)
			db.close();
		if (stmt != null)
			stmt.close();
	}

	public static class Properties {
		public static final String ACC = "acc";
		public static final String TOKEN = "token";
		public static final String STATE = "state";
		public static final String TIME_STAMP = "time_stamp";
		public static final String UID = "uid";
		/**
		 * _id is not part of ALL, so this class never reads or writes it.
		 */
		public static final String ID = "_id";
		public static final String ALL = ACC + "," + TOKEN + "," + STATE + "," + TIME_STAMP + "," + UID;
	}

}
