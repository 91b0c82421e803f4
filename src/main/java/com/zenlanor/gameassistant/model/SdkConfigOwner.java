package com.zenlanor.gameassistant.model;

/**
 * 发起 SDK 配置请求的一方
 */
public interface SdkConfigOwner {
}
