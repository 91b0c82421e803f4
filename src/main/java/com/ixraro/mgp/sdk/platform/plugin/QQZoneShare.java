/*
 * Singleton wrapper that sends text, web page, image and video shares to QZone through ShareSDK.
 * Each method gets the QZone platform, fills a new ShareParams, attaches a new ShareResult
 * listener and calls share. Arguments are placed into fields by position rather than by name, so
 * callers must follow each method's order exactly.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

public class QQZoneShare {
    private QQZoneShare() {
    }

    private static class SingleHolder {
        private static QQZoneShare INSTANCE = new QQZoneShare();
    }

    public static QQZoneShare getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * By position, text becomes the share text, url the title, title the title link, titleUrl the
     * site name and comment the site URL; for example, passing "T" second gives the title "T".
     */
    public void shareText(String text, String url, String title, String titleUrl, String comment) {
        Platform zone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text); //分享文本
        sp.setTitle(url);//标题
        sp.setTitleUrl(title); // 标题的超链接
        sp.setSite(titleUrl);//分享的app名称
        sp.setSiteUrl(comment);//分享App的url
        zone.setPlatformActionListener(new ShareResult());
        sp.setShareType(Platform.SHARE_TEXT);
        zone.share(sp);
    }

    /**
     * 分享 App链接 图文等内容
     *
     * @param text    分享文本
     * @param log     标题
     * @param title   标题的超链接
     * @param site    本地图片地址
     * @param siteUrl 分享的app名称
     * @param url     分享App的url
     */
    public void shareWebPager(String text, String log, String title, String site, String siteUrl, String url) {
        // By position, log becomes the title, title the title link, site the local image path,
        // siteUrl the site name and url the site URL.
        Platform zone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text); //分享文本
        sp.setTitle(log);//标题
        sp.setTitleUrl(title); // 标题的超链接
        sp.setImagePath(site);
        sp.setSite(siteUrl);//分享的app名称
        sp.setSiteUrl(url);//分享App的url
        zone.setPlatformActionListener(new ShareResult());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        zone.share(sp);
    }

    /**
     * 分享
     *
     * @param log     本地资源
     * @param content 网络资源
     * @param text    分享信息
     */
    public void shareTell(String log, String content, String[] logs, String text, String appName, String downloadUrl) {
        Platform zone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // A null logs array falls back to a single image from log as a path and content as a URL;
        // otherwise only the array is used.
        if(logs == null){
            sp.setImagePath(log);
            sp.setImageUrl(content);
        }else{
            sp.setImageArray(logs);
        }
        sp.setText(text);
        sp.setSite(appName);//分享的app名称
        sp.setSiteUrl(downloadUrl);//分享App的url
        // Tencent Weibo sharing is switched off explicitly for this image share.
        sp.setShareTencentWeibo(false);
        sp.setShareType(Platform.SHARE_IMAGE);
        zone.setPlatformActionListener(new ShareResult());
        zone.share(sp);
    }


    /**
     * 分享 本地视频
     *
     * @param video    本地视频路径
     * @param content  分享文本
     * @param downPath 网络图片地址
     */
    public void shareVideo(String video, String content, String downPath) {
        Platform zone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // The video comes from a local file path, and downPath is set alongside it as an image
        // URL.
        sp.setFilePath(video);
        sp.setText(content);
        sp.setImageUrl(downPath);
        sp.setShareType(Platform.SHARE_VIDEO);
        zone.setPlatformActionListener(new ShareResult());
        zone.share(sp);
    }

}
