/* Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the members the project calls, written
 * from its callers. It keeps each platform's settings; a share answers through the project's listener. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShareSDK {

    private static final Map<String, HashMap<String, Object>> DEV_INFO = new ConcurrentHashMap<>();

    private ShareSDK() {
    }

    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        DEV_INFO.put(name, info);
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** whether the platform was set up and enabled */
    static boolean isEnabled(String name) {
        HashMap<String, Object> info = DEV_INFO.get(name);
        return info != null && Boolean.TRUE.equals(info.get("Enable"));
    }

    /** the enabled platform that sorts first by its SortId, or null (for the one-key panel stand-in) */
    public static Platform firstEnabled() {
        String first = null;
        int firstSort = Integer.MAX_VALUE;
        for (Map.Entry<String, HashMap<String, Object>> e : DEV_INFO.entrySet()) {
            int sort = Integer.parseInt(String.valueOf(e.getValue().get("SortId")));
            if (isEnabled(e.getKey()) && sort < firstSort) {
                first = e.getKey();
                firstSort = sort;
            }
        }
        return first == null ? null : new Platform(first);
    }
}
