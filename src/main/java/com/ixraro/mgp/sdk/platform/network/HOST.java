/*
 * Holds the request path constants and builds full URLs by putting a host in front of a path, with
 * the host chosen by the config's mode. gateway() puts "/gateway" between the host and the path,
 * while getBaasURL() adds the path straight to the BAAS host.
 */
package com.ixraro.mgp.sdk.platform.network;

import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * 网络 请求地址
 */
public class HOST {

    /**
     * The private constructor stops instances from being made, since the class only offers static
     * members.
     */
    private HOST() {
    }

    /**
     * 通用接口
     */
    public static final String UPDATE = "/cyou/version/getNewVersion.json";

    /**
     * 获取区服
     */
    public static final String GEI_HOST = "/cyou/serverlist/query.json";

    /**
     * 业务接口
     */
    // 商品列表
    public static final String PRODUCT_LIST = "/cyou/goods/goodslist.json";
    public static final String CREATE_ORDER_FROM_SERVER = "/cyou/order/serverCreate.json";
    // 订单列表
    public static final String ORDER_LIST = "/cyou/order/query.json";
    // 验单
    public static final String VERIFY_ORDER = "/cyou/order/verify.json";
    // baasToken登录
    public static final String BAAS_TOKEN_LOGIN = "/v1/login/billing";
    /** 服务器获取用户防沉迷信息 */
    public static final String CHENGYOU_AUTHENTION_CULTURE_GET = "/cyou/user/culture/cy/get.json";
    /** 服务器保存用户防沉迷信息 */
    public static final String CHENGYOU_AUTHENTION_CULTURE_SAVE = "/cyou/user/culture/cy/save.json";
    /** 请求防沉迷验证码 */
    public static final String CHENGYOU_AUTHENTION_CULTURE_REQUEST_CODE = "/cyou/user/culture/cy/send.json";

    /**
     * 自动选择环境 地址
     */
    private static String getHost(PlatformConfig config) {
        return String.format("https://%sgateway.platform.example", config.getMode() == Mode.DEBUG ? "t"
                : (config.getMode() == Mode.PRE_RELEASE ? "y" : ""));
    }

    /** BAAS域名 */
    private static String getBaasHost(PlatformConfig config) {
        // Only DEBUG changes this host; with no pre-release prefix, PRE_RELEASE shares the release
        // host.
        return String.format("https://%sbaas.platform.example",
                config.getMode() == Mode.DEBUG ? "t" : "");
    }

    /**
     * gateway地址
     * 
     * @return 拼装gateway网关地址
     */
    public static String gateway(PlatformConfig config, String requsetHost) {
        return getHost(config) + "/gateway" + requsetHost;
    }

    /**
     * BAAS域名
     */
    public static String getBaasURL(PlatformConfig config, String requsetHost) {
        return getBaasHost(config) + requsetHost;
    }
}
