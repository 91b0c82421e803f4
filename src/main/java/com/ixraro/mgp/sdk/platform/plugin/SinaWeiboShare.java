package com.ixraro.mgp.sdk.platform.plugin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 新浪微博分享，与 QQShare 相同的单例写法
 */
public class SinaWeiboShare {
    private static class SingleHolder {
        private static SinaWeiboShare INSTANCE = new SinaWeiboShare();
    }

    public static SinaWeiboShare getInstance() {
        return SingleHolder.INSTANCE;
    }

    private SinaWeiboShare() {
    }

    //分享文字
    public void shareText(String text) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setShareType(Platform.SHARE_TEXT);
        share(sp);
    }

    //分享图文：本地图片优先
    public void shareImageText(String text, String imageUrl, String imagePath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setImagePath(imagePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        share(sp);
    }

    //分享本地视频
    public void shareVideo(String videoPath, String text) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setFilePath(videoPath);
        sp.setText(text);
        sp.setShareType(Platform.SHARE_VIDEO);
        share(sp);
    }

    private void share(Platform.ShareParams sp) {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new ShareResult());
        weibo.share(sp);
    }
}
