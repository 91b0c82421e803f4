/*
 * QQ login outcome fixed at construction, since there are no setters; openid is stored but has no
 * getter.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * QQ登录结果
 */
public class QQLoginResult {
    private String uid;
    private String token;
    private String openid;
    private String nickName;

    public QQLoginResult(String uid, String token, String openid, String nickName) {
        this.uid = uid;
        this.token = token;
        this.openid = openid;
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }
}
