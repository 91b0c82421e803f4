/* Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the listener a share answers through,
 * with the three outcomes the project's ShareResult handles. */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
