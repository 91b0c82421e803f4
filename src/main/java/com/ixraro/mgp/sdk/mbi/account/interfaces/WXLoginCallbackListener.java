/*
 * Receives uid, token and nickname on success, or a failure message.
 */
package com.ixraro.mgp.sdk.mbi.account.interfaces;

/**
 * 微信登录结果回调
 */
public interface WXLoginCallbackListener {
    void loginSuccess(String uid, String token, String nickName);

    void loginFail(String msg);
}
