package com.ixraro.mgp.sdk.security.header.interfaces;

import android.content.Context;

import java.util.Map;

public interface HeaderAble {
    /**
     * 获取到http协议的请求头
     *
     * @param appContext 上下文
     * @param apiData    请求参数
     * @param userId     用户ID
     * @param accessSn   访问序号
     * @return 请求头
     */
    Map<String, String> signHeaderParams(Context appContext, String apiData, String userId, String accessSn);
}
