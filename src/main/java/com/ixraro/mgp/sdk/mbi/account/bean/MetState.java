/*
 * Process-wide holder of the current login state. Callers set the flag and the cyid, cysid,
 * account and user ids on the same shared instance.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * 当前登录状态
 */
public class MetState {
    /**
     * Built at class load, so getSingleton needs no locking.
     */
    private static final MetState INSTANCE = new MetState();
    private boolean logined;
    private String cyid;
    private String cysid;
    private String account_id;
    private String user_id;

    public static MetState getSingleton() {
        return INSTANCE;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public void setCyid(String cyid) {
        this.cyid = cyid;
    }

    public void setCysid(String cysid) {
        this.cysid = cysid;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
