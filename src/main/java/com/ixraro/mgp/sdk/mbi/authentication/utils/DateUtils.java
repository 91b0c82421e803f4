package com.ixraro.mgp.sdk.mbi.authentication.utils;

import com.ixraro.mgp.sdk.mbi.floatview.utils.TimeUtils;

/**
 * 时间工具，与悬浮框共用同一实现
 */
public class DateUtils extends TimeUtils {
}
