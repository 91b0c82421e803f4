/* Stand-in for Tencent push (TPNS) logger: keeps the debug level the app sets. */
package com.tencent.tpns.baseapi.base.logger;

public class TBaseLogger {
    private static int debugLevel;

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }
}
