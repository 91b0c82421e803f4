package com.ixraro.mgp.sdk.platform.base;

import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.config.SdkConfig;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;

/**
 * 渠道基类：持有结果句柄，按 CYSdk.json 的开关回答接口是否可用
 */
public abstract class AbstractChannel extends AbstractBase {

    private ChannelHandle handle;

    /**
     * 保存结果句柄后执行渠道初始化
     */
    public void initSDK(ChannelHandle handle) throws Exception {
        this.handle = handle;
        initSDK();
    }

    public abstract void initSDK() throws Exception;

    public ChannelHandle getHandle() {
        return handle;
    }

    public boolean apiAvailable(ApiCode code) {
        SdkConfig sdkConfig = getConfig() == null ? null : getConfig().getSdkConfig();
        if (sdkConfig == null) {
            return false;
        }
        switch (code) {
            case LOGOUT:
                return sdkConfig.isLogout();
            case EXIT:
                return sdkConfig.isExitDialog();
            case USER_CENTER:
                return sdkConfig.isUserCenter();
            case SWITCH_USER:
                return sdkConfig.isSwitchUser();
            case SERVICE_CENTER:
                return sdkConfig.isServiceCenter();
            case CERTIFICATE:
                return sdkConfig.isCertificate();
            default:
                return false;
        }
    }
}
