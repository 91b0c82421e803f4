package com.ixraro.mgp.sdk.baas.interfaces;

import android.app.Application;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;

import java.util.Map;

import org.json.JSONObject;

/**
 * BAAS网关调用
 */
public interface Baasable {

    /**
     * 初始化
     */
    void init(Application application, GameBaas gameBaas);

    /**
     * 调用网关
     *
     * @param requestMode     请求方法：0 GET，1 POST
     * @param url             请求地址
     * @param label           请求标签
     * @param isDefaultParams 是否填充默认的头部
     * @param headParams      自定义头部信息
     * @param requestParams   请求参数
     * @param callback        异步回调函数
     */
    void callFunctionBaas(int requestMode, String url, Object label, boolean isDefaultParams, Map<String, String> headParams,
                          JSONObject requestParams, OnBaasCallback callback);
}
