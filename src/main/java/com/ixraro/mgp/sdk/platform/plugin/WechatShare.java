package com.ixraro.mgp.sdk.platform.plugin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 微信好友分享，与 QQShare 相同的单例写法
 */
public class WechatShare {
    private static class SingleHolder {
        private static WechatShare INSTANCE = new WechatShare();
    }

    public static WechatShare getInstance() {
        return SingleHolder.INSTANCE;
    }

    private WechatShare() {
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
    public void shareImage(String text, String title, String imagePath, String imageUrl, String[] imageArray) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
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

    //分享图文链接
    public void shareWebpager(String text, String title, String url, String imagePath, String imageUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setImagePath(imagePath);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        share(sp);
    }

    private void share(Platform.ShareParams sp) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new ShareResult());
        wechat.share(sp);
    }
}
