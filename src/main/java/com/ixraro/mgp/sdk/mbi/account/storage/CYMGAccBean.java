/*
 * Mutable bean for one account row: account name, token, state code, timestamp and uid. It can be
 * built whole through the five-argument constructor or piecemeal through setters.
 */
package com.ixraro.mgp.sdk.mbi.account.storage;

/**
 * acc 表中的一条账号记录，state：1 已登录，0 已登出，-1 token 失效
 */
public class CYMGAccBean {
    private String mAcc;
    private String mToken;
    private int mState;
    private long mTimeStamp;
    private String mUID;

    /**
     * Leaves the strings null and the state and timestamp zero until setters fill them; a state of
     * 0 already reads as logged out.
     */
    public CYMGAccBean() {
    }

    public CYMGAccBean(String acc, String token, int state, long timeStamp, String uid) {
        mAcc = acc;
        mToken = token;
        mState = state;
        mTimeStamp = timeStamp;
        mUID = uid;
    }

    public String getmAcc() {
        return mAcc;
    }

    public void setmAcc(String mAcc) {
        this.mAcc = mAcc;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getmUID() {
        return mUID;
    }

    public void setmUID(String mUID) {
        this.mUID = mUID;
    }
}
