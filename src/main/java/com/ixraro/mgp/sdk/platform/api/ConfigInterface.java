package com.ixraro.mgp.sdk.platform.api;

/**
 * 配置信息接口
 */
public interface ConfigInterface {

    /**
     * @return 0 正式，1 测试，2 预发布
     */
    int mode();

    String cmbiChannelId();

    String appKey();
}
