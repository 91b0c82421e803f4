package com.ixraro.mgp.sdk.mbi.authentication.interfaces;

/**
 * 主动查询实名信息回调
 */
public interface OnActiveAuthListener {
    /** 查询或认证完成，state为认证状态码 */
    void authInfoSuccess(int state, int age);

    /** 用户关闭了认证界面 */
    void authClose(int state, int age);

    /** 查询失败 */
    void authInfoFailed(String message);
}
