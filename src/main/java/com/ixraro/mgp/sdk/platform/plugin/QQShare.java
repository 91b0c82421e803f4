package com.ixraro.mgp.sdk.platform.plugin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class QQShare {
    /**
     * The holder class defers creating the instance until the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class SingleHolder {
        private static QQShare INSTANCE = new QQShare();
    }

    public static QQShare getInstance() {
        return SingleHolder.INSTANCE;
    }

    private QQShare() {

    }

    /**
     * 分享 App链接 图文等内容
     *
     * @param title    分享文本
     * @param text     标题
     * @param url      标题的超链接
     * @param log      本地图片地址
     * @param localLog 网络图片地址
     */
    public void shareWebPager(String title, String text, String url, String log, String localLog) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // The first argument becomes the share text and the second becomes the title; log is set
        // as a local image path and localLog as an image URL.
        sp.setText(title);
        sp.setTitle(text);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setImagePath(log);
        sp.setImageUrl(localLog);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        qq.setPlatformActionListener(new ShareResult());
        // 执行图文分享
        qq.share(sp);
    }

    //分享图片
    public void shareImage(String log, String localLog, String[] imageUrl) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // With no array, a single image comes from log as a path and localLog as a URL; a non-null
        // array is used instead, and those two arguments are then ignored.
        if(imageUrl == null){
            sp.setImagePath(log);
            sp.setImageUrl(localLog);
        }else{
            sp.setImageArray(imageUrl);
        }
        qq.setPlatformActionListener(new ShareResult());
        sp.setShareType(Platform.SHARE_IMAGE);
        qq.share(sp);
    }

    /**
     * 分享 音乐
     *
     * @param title    分享文本
     * @param text     标题
     * @param url      标题的超链接
     * @param log      本地图片地址
     * @param localLog 网络图片地址
     * @param imageUrl 音乐的网络地址
     */
    public void shareMusic(String title, String text, String url, String log, String localLog, String imageUrl) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(title);
        sp.setTitle(text);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setImagePath(log);
        sp.setImageUrl(localLog);
        // The last parameter, imageUrl, is the value set as the music URL.
        sp.setMusicUrl(imageUrl);
        sp.setShareType(Platform.SHARE_MUSIC);
        qq.setPlatformActionListener(new ShareResult());
        // 执行音乐分享
        qq.share(sp);
    }

}
