package com.ixraro.mgp.sdk.platform;

import com.ixraro.mgp.sdk.platform.api.AppInterfaces;
import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.core.Core;

/**
 * 平台入口：持有ChannelApplication驱动的Core，对外提供游戏、生命周期和配置接口
 */
public class PlatformGame {

    private static final Core CORE = new Core();

    /**
     * Application 使用的入口
     */
    public static AppInterfaces app() {
        return CORE;
    }

    public static GameInterface game() {
        return CORE.getGameInterface();
    }

    public static LifecycleInterface lifecycle() {
        return CORE.getLifecycleInterface();
    }

    public static ConfigInterface config() {
        return CORE.getConfigInterface();
    }
}
