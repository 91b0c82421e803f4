/*
 * Lists real-name authentication outcomes with fixed codes from -1 to 4. getCode returns that
 * number, which is one less than the ordinal.
 */
package com.ixraro.mgp.sdk.platform.api.code;

/**
 * 认证状态码
 */
public enum AuthCode {

    NO_AUTH(-1), // 没有实名认证

    AUTH_NO_ADULT(0), // 实名认证了，不是成人

    AUTH_ADULT(1), // 实名认证了，是成人

    AUTH_CLOSE(2), // 实名认证系统关闭

    NO_RESULT(3), // 实名认证没有结果

    UNKNOWN(4); // 未知

    private final int code;

    AuthCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
