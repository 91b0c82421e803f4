/* Stand-in for the ByteDance Hume channel reader (com.bytedance.hume.readapk), which no registry serves:
 * only the member the project calls. It reads a sub-channel written into a packed APK; a build without one
 * has none, so it answers "". */
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
