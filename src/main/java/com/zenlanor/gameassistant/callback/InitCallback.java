/*
 * Reports whether init's config request succeeded, passing the exception message on failure.
 */
package com.zenlanor.gameassistant.callback;

/**
 * 初始化回调
 */
public interface InitCallback {

    void initSuccess();

    void initError(String msg);
}
