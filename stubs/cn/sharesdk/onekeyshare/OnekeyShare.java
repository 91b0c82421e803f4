/* Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare), which no registry serves: only the
 * members the project calls. The panel lists the enabled platforms and the player picks one; with nobody to
 * pick, the stand-in takes the first by sort order (none enabled: the panel is closed, a cancel), lets the
 * project fill the content and shares it. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.firstEnabled();
        if (platform == null) {
            if (callback != null) {
                callback.onCancel(null, 9);
            }
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
