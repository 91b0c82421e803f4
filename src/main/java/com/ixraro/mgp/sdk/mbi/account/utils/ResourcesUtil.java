package com.ixraro.mgp.sdk.mbi.account.utils;

/**
 * 按名称查找宿主应用的资源，查找方式与悬浮窗模块的 ResourcesUtil 相同
 */
public class ResourcesUtil extends com.ixraro.mgp.sdk.mbi.floatview.utils.ResourcesUtil {
}
