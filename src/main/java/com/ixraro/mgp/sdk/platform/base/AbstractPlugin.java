package com.ixraro.mgp.sdk.platform.base;

/**
 * 平台内置插件（如cmbi）的基类
 */
public abstract class AbstractPlugin extends AbstractBase {
}
