package com.ixraro.mgp.sdk.platform.plugin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 微信朋友圈分享，与 QQShare 相同的单例写法
 */
public class WechatMomentsShare {
    private static class SingleHolder {
        private static WechatMomentsShare INSTANCE = new WechatMomentsShare();
    }

    public static WechatMomentsShare getInstance() {
        return SingleHolder.INSTANCE;
    }

    private WechatMomentsShare() {
    }

    //分享文字
    public void shareText(String text, String title) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_TEXT);
        share(sp);
    }

    //分享图片：多图数组优先
    public void shareImage(String title, String imagePath, String imageUrl, String[] imageArray) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        if (imageArray == null) {
            sp.setImagePath(imagePath);
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImageArray(imageArray);
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        share(sp);
    }

    //分享音乐
    public void shareMusic(String text, String title, String imagePath, String imageUrl, String musicUrl, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setImagePath(imagePath);
        sp.setImageUrl(imageUrl);
        sp.setMusicUrl(musicUrl);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_MUSIC);
        share(sp);
    }

    //分享本地视频
    public void shareVideo(String text, String title, String imagePath, String imageUrl, String videoPath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setImagePath(imagePath);
        sp.setImageUrl(imageUrl);
        sp.setFilePath(videoPath);
        sp.setShareType(Platform.SHARE_VIDEO);
        share(sp);
    }

    private void share(Platform.ShareParams sp) {
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(new ShareResult());
        moments.share(sp);
    }
}
