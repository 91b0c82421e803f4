/* Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the members the project calls, written
 * from its callers. share() answers on the main thread through the listener: complete with the shared
 * content when the platform was set up and enabled through ShareSDK.setPlatformDevInfo, otherwise error.
 * Each share is logged under the tag "ShareSDK". */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * share logs the parameters and posts the answer to the main looper; the listener captured at call
 * time gets onComplete with a copy of the parameters when ShareSDK marks the platform enabled,
 * otherwise onError, and nothing when no listener was set.
 */
public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;

    static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        Log.d("ShareSDK", "share " + name + " type=" + params.map.get("shareType") + " " + params.map);
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (ShareSDK.isEnabled(name)) {
                    l.onComplete(Platform.this, ACTION_SHARE, params.toMap());
                } else {
                    l.onError(Platform.this, ACTION_SHARE, new IllegalStateException(name + " is not set up"));
                }
            }
        });
    }

    public static class ShareParams {

        private final HashMap<String, Object> map = new HashMap<>();

        public void setText(String text) {
            map.put("text", text);
        }

        public void setTitle(String title) {
            map.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            map.put("titleUrl", titleUrl);
        }

        public void setImagePath(String imagePath) {
            map.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            map.put("imageUrl", imageUrl);
        }

        public void setImageArray(String[] imageArray) {
            map.put("imageArray", imageArray);
        }

        public void setMusicUrl(String musicUrl) {
            map.put("musicUrl", musicUrl);
        }

        public void setUrl(String url) {
            map.put("url", url);
        }

        public void setSite(String site) {
            map.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            map.put("siteUrl", siteUrl);
        }

        public void setFilePath(String filePath) {
            map.put("filePath", filePath);
        }

        public void setShareTencentWeibo(boolean shareTencentWeibo) {
            map.put("isShareTencentWeibo", shareTencentWeibo);
        }

        public void setShareType(int shareType) {
            map.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(map);
        }
    }
}
