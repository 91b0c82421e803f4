package com.zenlanor.gameassistant.model;

/**
 * 请求结果回调
 */
public interface ResultCallback {
}
