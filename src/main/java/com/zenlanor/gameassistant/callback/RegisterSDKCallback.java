/*
 * Receives the outcome of registerSDK and, while registered, the push events relayed by
 * GameAssistant's broadcast receiver.
 */
package com.zenlanor.gameassistant.callback;

/**
 * 角色注册回调
 */
public interface RegisterSDKCallback {

    void registerSuccess(boolean hasMessage, int messageNum);

    void registerError(String msg);

    /**
     * 收到新消息，messageNum 为未读消息数
     */
    void onNewMessage(int messageNum);

    /**
     * 服务器推送删除客服图标
     */
    void onRemoveServiceIconMessage();
}
