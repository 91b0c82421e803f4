package com.ixraro.mgp.sdk.platform.api;

import com.ixraro.mgp.sdk.platform.api.code.ResultCode;

/**
 * SDK结果回调，游戏方（含Unity）实现
 */
public interface OnResultCallback {

    /**
     * @param code 结果码
     * @param data 结果数据（JSON字符串），无数据时为空串
     */
    void onResult(ResultCode code, String data);
}
