package com.ixraro.mgp.sdk.platform.api.code;

/**
 * 运行环境
 */
public enum Mode {
    RELEASE(0),
    DEBUG(1),
    PRE_RELEASE(2);

    private final int code;

    Mode(int code) {
        this.code = code;
    }

    /**
     * 未知的值按正式环境处理
     */
    public static Mode valueOf(int code) {
        for (Mode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return RELEASE;
    }

    public int getCode() {
        return code;
    }
}
