/*
 * Keeps one process-wide account store: initDB builds the database helper and DAO, and each write
 * (save, login, logout, tokenFailure, delete) goes through the DAO and then refreshes an in-memory
 * list of up to 10 rows that getAccList serves. initDB must run first, because it sets the
 * context. After that, if the DAO is missing, the store rebuilds itself from the saved context and
 * seven hidden-account flags read from shared preferences.
 */
package com.ixraro.mgp.sdk.mbi.account.storage;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;

import java.util.List;

public class CYStorageMaster {
    //登陆状态
    public static final int STATE_TOKEN_FAILURE = -1; // token登录失败（失效）
    public static final int STATE_LOGOUT = 0; // 登出
    public static final int STATE_LOGIN_SUCCESS = 1; // 登录成功

    // 创建DBHelper时需传入DB名称
    public static final String DB_NAME = "cy_sdk.db";
    private CYMGDBHelper mHelper;
    private CYMGAccDao mDao;
    private boolean isAccTypeShow;
    private List<CYMGAccBean> accBeanList;
    private Context mContext;

    /**
     * Once the holder has built the instance, any further construction, such as through
     * reflection, throws.
     */
    private CYStorageMaster() {
        if (SingleHolder.INSTANCE != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    /**
     * The instance is created when getInstance first touches the holder, and class initialization
     * ensures only one is built.
     */
    private static class SingleHolder {
        private static CYStorageMaster INSTANCE = new CYStorageMaster();
    }

    public static CYStorageMaster getInstance() {
        return SingleHolder.INSTANCE;
    }

    /*** 数据库操作 ***/
    public void initDB(final Context context, boolean isAccTypeShow) {
        // Saves the context that the lazy rebuilds depend on; each call replaces the helper and
        // DAO with new ones.
        mContext = context;
        this.isAccTypeShow = isAccTypeShow;
        mHelper = new CYMGDBHelper(context, DB_NAME);
        mDao = new CYMGAccDao(mHelper, isAccTypeShow);
    }

    //设置各账号显示
    public void accountShowParam(CYConfig config) {
        if (mDao != null && config != null) {
            mDao.setAccountTypeParam(config.isHiddenCYAccount(), config.isHiddenDJAccount(), config.isHiddenQQAccount(), config.isHiddenWXAccount(), config.isHiddenTYAccount(), config.isHiddenEYAccount(), config.isHiddenJINGANGAccount());
        }
        // Refreshes even when config is null, so the cached list matches the current visibility
        // flags.
        updateList();
    }

    // 存储表列表的Bean
    public boolean save(CYMGAccBean gameAccBean) {
        boolean result = false;
        if (mDao != null && gameAccBean != null) {
            result = mDao.insert(gameAccBean);
        }
        updateList();
        return result;
    }

    // 读取表列表Bean，最多返回5条
    public List<CYMGAccBean> getAccList() {
        // Rebuilds only when a context exists and the cache or DAO is missing; SPInitDB also
        // refills the cache.
        if (mContext != null && (accBeanList == null || mDao == null)) {
            SPInitDB();
        }
        if (accBeanList != null && mDao != null) {
            // The cache holds up to 10 rows but callers see at most 5: with 8 cached rows,
            // subList(0, 5) returns a view of the first 5, backed by the cached list.
            if (accBeanList.size() > 5) {
                return accBeanList.subList(0, 5);
            } else {
                return accBeanList;
            }
        }
        return null;
    }

    // 删除记录
    public void delete(String uid) {
        if (mContext != null && mDao == null) {
            SPInitDBNoRefresh();
        }
        if (mDao != null && !TextUtils.isEmpty(uid)) {
            mDao.delete(uid);
        }
        updateList();
    }

    // 登录
    public void login(CYMGAccBean gameAccBean) {
        if (mContext != null && mDao == null) {
            SPInitDBNoRefresh();
        }
        // A blank uid is ignored; a known uid only has its state set to STATE_LOGIN_SUCCESS, while
        // an unknown one is inserted as the bean stands.
        if (mDao != null && gameAccBean != null && !TextUtils.isEmpty(gameAccBean.getmUID())) {
            if (mDao.contain(gameAccBean.getmUID())) {
                mDao.updateState(STATE_LOGIN_SUCCESS, gameAccBean);
            } else {
                mDao.insert(gameAccBean);
            }
        }
        updateList();
    }

    // 登出
    public void logout(CYMGAccBean gameAccBean) {
        if (mContext != null && mDao == null) {
            SPInitDBNoRefresh();
        }
        if (mDao != null && gameAccBean != null) {
            mDao.updateState(STATE_LOGOUT, gameAccBean);
        }
        updateList();
    }

    // 登录更改token状态
    public void tokenFailure(CYMGAccBean gameAccBean) {
        if (mContext != null && mDao == null) {
            SPInitDBNoRefresh();
        }
        if (mDao != null && gameAccBean != null) {
            mDao.updateState(STATE_TOKEN_FAILURE, gameAccBean);
        }
        updateList();
    }

    // 更新数据
    private void updateList() {
        if (mContext != null && mDao == null) {
            SPInitDBNoRefresh();
        }
        if (mDao != null) {
            // Reads up to 10 rows; getAccList trims this further to 5.
            accBeanList = mDao.selectList(10);
        }
    }

    //读取本地各账号显示并更新账号缓存
    private void SPInitDB() {
        // Each of the seven flags defaults to true when no value is stored.
        boolean hiddenCyAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenCyAccount", true);
        boolean hiddenDjAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenDJAccount", true);
        boolean hiddenQqAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenQQAccount", true);
        boolean hiddenWxAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenWXAccount", true);
        boolean hiddenTyAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenTYAccount", true);
        boolean hiddenEyAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenEYAccount", true);
        boolean hiddenJgAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenJGAccount", true);

        // Runs initDB again on this same singleton, with the remembered isAccTypeShow value, so
        // the flags are applied to the newly created DAO.
        getInstance().initDB(mContext, this.isAccTypeShow);
        if (mDao != null) {
            mDao.setAccountTypeParam(hiddenCyAccount, hiddenDjAccount, hiddenQqAccount, hiddenWxAccount, hiddenTyAccount, hiddenEyAccount, hiddenJgAccount);
        }
        updateList();
    }

    /**
     * Same rebuild as SPInitDB but without a refresh: updateList calls this method, and every
     * other caller calls updateList right afterwards.
     */
    private void SPInitDBNoRefresh() {
        boolean hiddenCyAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenCyAccount", true);
        boolean hiddenDjAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenDJAccount", true);
        boolean hiddenQqAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenQQAccount", true);
        boolean hiddenWxAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenWXAccount", true);
        boolean hiddenTyAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenTYAccount", true);
        boolean hiddenEyAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenEYAccount", true);
        boolean hiddenJgAccount = (boolean) SharedPreferencesUtils.get(mContext, "hiddenJGAccount", true);

        getInstance().initDB(mContext, this.isAccTypeShow);
        if (mDao != null) {
            mDao.setAccountTypeParam(hiddenCyAccount, hiddenDjAccount, hiddenQqAccount, hiddenWxAccount, hiddenTyAccount, hiddenEyAccount, hiddenJgAccount);
        }
    }

}
