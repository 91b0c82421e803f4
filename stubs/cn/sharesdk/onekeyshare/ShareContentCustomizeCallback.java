/* Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare), which no registry serves: the hook
 * that fills the content for the platform picked. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
