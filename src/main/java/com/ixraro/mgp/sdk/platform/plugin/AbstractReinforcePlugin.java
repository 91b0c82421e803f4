package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;

import com.ixraro.mgp.sdk.platform.base.AbstractBase;

/**
 * 加固插件基类：可选，按类名 ReinforcePlugin 加载
 */
public abstract class AbstractReinforcePlugin extends AbstractBase {

    public abstract void initReinforce(Application application);

    /**
     * 读取加固后的配置文件内容
     *
     * @param assetName assets 中的文件名，如 "CYPlatform.json"
     */
    public abstract String securityJson(String assetName);
}
