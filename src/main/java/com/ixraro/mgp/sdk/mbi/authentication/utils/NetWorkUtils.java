package com.ixraro.mgp.sdk.mbi.authentication.utils;

/**
 * 网络工具，与平台共用同一实现
 */
public class NetWorkUtils extends com.ixraro.mgp.sdk.platform.utils.NetWorkUtils {
}
