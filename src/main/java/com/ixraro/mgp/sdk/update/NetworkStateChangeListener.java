package com.ixraro.mgp.sdk.update;

/**
 * 下载过程中的网络变化回调
 */
public interface NetworkStateChangeListener {

    /**
     * 网络仍在，但已不是Wi-Fi
     */
    void onWifiDisconnected();

    /**
     * 网络断开
     */
    void onNetworkDisconnected();
}
