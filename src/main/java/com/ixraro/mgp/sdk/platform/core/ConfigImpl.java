package com.ixraro.mgp.sdk.platform.core;

import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * 对外的配置信息
 */
public class ConfigImpl implements ConfigInterface {

    private final PlatformConfig config;

    public ConfigImpl(PlatformConfig config) {
        this.config = config;
    }

    @Override
    public int mode() {
        return config.getMode().getCode();
    }

    @Override
    public String cmbiChannelId() {
        return config.getParam().getCmbiChannelId();
    }

    @Override
    public String appKey() {
        return config.getParam().getAppKey();
    }
}
