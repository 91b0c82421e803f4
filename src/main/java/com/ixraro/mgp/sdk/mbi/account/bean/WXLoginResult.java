/*
 * WeChat login outcome fixed at construction, since there are no setters; openid and sex are
 * stored but have no getters.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * 微信登录结果
 */
public class WXLoginResult {
    private String uid;
    private String token;
    private String openid;
    private String nickName;
    private String sex;

    public WXLoginResult(String uid, String token, String openid, String nickName, String sex) {
        this.uid = uid;
        this.token = token;
        this.openid = openid;
        this.nickName = nickName;
        this.sex = sex;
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
