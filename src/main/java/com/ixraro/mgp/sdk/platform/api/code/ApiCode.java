/*
 * Names platform API features with fixed numeric codes read through getCode. These codes are not
 * the ordinals, and no constant carries code 4.
 */
package com.ixraro.mgp.sdk.platform.api.code;

public enum ApiCode {

    /**
     * 用户注销
     */
    LOGOUT(0),
    /**
     * 退出
     */
    EXIT(1),
    /**
     * 用户中心
     */
    USER_CENTER(2),
    /**
     * 切换用户
     */
    SWITCH_USER(3),
    /**
     * 服务中心
     */
    SERVICE_CENTER(5),
    /**
     * 实名认证
     */
    CERTIFICATE(6);

    private final int code;

    ApiCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
