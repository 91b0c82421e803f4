package com.ixraro.mgp.sdk.mbi.authentication.interfaces;

/**
 * 防沉迷认证结果回调
 */
public interface OnSdkAuthListener {
    /** 认证通过 */
    void authSuccess();

    /** 认证失败，authTokenFailure为true时token已失效 */
    void authFail(boolean authTokenFailure);

    /** 需要切换账号/退出登录 */
    void authLogout();
}
