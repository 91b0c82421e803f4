package com.ixraro.mgp.sdk.mbi.authentication.utils;

/**
 * 按名称查找资源，与悬浮框共用同一实现
 */
public class ResourcesUtil extends com.ixraro.mgp.sdk.mbi.floatview.utils.ResourcesUtil {
}
