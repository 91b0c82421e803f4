/*
 * Shares game content to QQ, QZone, Sina Weibo and WeChat through ShareSDK. At app creation it
 * reads the Mob key and secret from the manifest meta-data, initialises MobSDK, then registers
 * each channel's credentials from the plugin config. Each request enters at currencyReqMet, which
 * waits for privacy consent through a reused dialog. startShowShare then dispatches on Name to one
 * method per channel; each parses the JSON in param[0] and branches on its shareType field to a
 * channel helper singleton. Early failures are reported to ShareResult.setShareCallBack as numeric
 * codes with an empty name.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.mob.MobSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePlugin extends AbstractCurrencyPlugin{
    public static final String TAG = "分享插件->";

    /**
     * Created on the first request that lacks consent and reused afterwards. Its two listeners are
     * replaced on every request, so they always capture the latest Name and param.
     */
    private PrivacyDialog privacyDialog;

    /**
     * Keys looked up in the plugin config JSON by initShareChannelParam; a channel is registered
     * only when every key it needs is present.
     */
    private final String SHARE_SINA_APPKEY = "Share_SinaWeibo_Appkey";
    private final String SHARE_SINA_APPSECRET = "Share_SinaWeibo_AppSecret";
    private final String SHARE_SINA_REDIRECTURL = "Share_SinaWeibo_RedirectUrl";
    private final String SHARE_QQ_APPID = "qq_app_id";
    private final String SHARE_QQ_APPKEY = "Share_QQ_AppKey";
    private final String SHARE_WECHAT_APPID = "Share_Wechat_AppId";
    private final String SHARE_WECHAT_APPSECRET = "Share_Wechat_AppSecret";
    /**
     * Package list handed to SharePluginUtils.isValidClient; both showShareQQ and showShareQZone
     * check against this same list before sharing.
     */
    private final String[] QQpks = {
            "com.tencent.mobileqq",
            "com.tencent.mobileqqi",
            "com.tencent.qqlite",
            "com.tencent.minihd.qq",
            "com.tencent.tim"
    };


    /**
     * MobSDK.init and the channel registration sit in the same try block, so a
     * NameNotFoundException skips both and is only logged.
     */
    @Override
    protected void onAppCreate() {
        super.onAppCreate();
        try {
            ApplicationInfo appInfo = getApplication().getPackageManager().getApplicationInfo(getApplication().getPackageName(), PackageManager.GET_META_DATA);
            String mobAppKey = appInfo.metaData.getString("Mob-AppKey");
            String mobAppSecret = appInfo.metaData.getString("Mob-AppSecret");
            MobSDK.init(getApplication(),mobAppKey,mobAppSecret);

            initShareChannelParam();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            PlatformLog.dd("分享初始化异常："+e.getMessage());
        }
    }

    /**
     * Left empty; initialisation for this plugin happens in onAppCreate.
     */
    @Override
    public void initCurrencyRes(Application application) {

    }

    //初始化Share配置参数
    private void initShareChannelParam() {
        // Each block tests its keys with has(), so the optString reads that follow return
        // configured values. The string ids "1" to "6" become each channel's Id and SortId.
        JSONObject pluginParam = getConfig().getPluginParam();
        //---新浪微博参数
        if (pluginParam.has(SHARE_SINA_APPKEY) && pluginParam.has(SHARE_SINA_APPSECRET)
                && pluginParam.has(SHARE_SINA_REDIRECTURL)) {
            String appKey = pluginParam.optString(SHARE_SINA_APPKEY);
            String appSecret = pluginParam.optString(SHARE_SINA_APPSECRET);
            String redirectUrl = pluginParam.optString(SHARE_SINA_REDIRECTURL);
            // Sina needs a key, a secret and a redirect URL but no app id, so appId is passed as
            // null and left out of the map.
            setShareChannelParam(SinaWeibo.NAME, "5", null, appKey, appSecret, redirectUrl, true);
        }
        //---QQ/Qzone参数
        if (pluginParam.has(SHARE_QQ_APPID) && pluginParam.has(SHARE_QQ_APPKEY)) {
            String appId = pluginParam.optString(SHARE_QQ_APPID);
            String appKey = pluginParam.optString(SHARE_QQ_APPKEY);
            // QQ and QZone are registered with the same app id and key, and with no secret or
            // redirect URL.
            setShareChannelParam(QQ.NAME, "3", appId, appKey, null, null, true);
            setShareChannelParam(QZone.NAME, "4", appId, appKey, null, null, true);
        }
        //---微信、微信朋友圈、微信收藏参数
        if (pluginParam.has(SHARE_WECHAT_APPID) && pluginParam.has(SHARE_WECHAT_APPSECRET)) {
            String appId = pluginParam.optString(SHARE_WECHAT_APPID);
            String appSecret = pluginParam.optString(SHARE_WECHAT_APPSECRET);
            setShareChannelParam(Wechat.NAME, "1", appId, null, appSecret, null, true);
            setShareChannelParam(WechatMoments.NAME, "2", appId, null, appSecret, null, true);
            // WechatFavorite receives the same credentials as the other two WeChat targets but is
            // registered with enable set to false.
            setShareChannelParam(WechatFavorite.NAME, "6", appId, null, appSecret, null, false);
        }
    }

    //设置Share配置参数
    private void setShareChannelParam(String platform, String id, String appId, String appKey, String appSecret, String redirectUrl, boolean enable) {
        // Builds the dev-info map for one platform and passes it to ShareSDK.setPlatformDevInfo. A
        // null credential is left out of the map instead of being stored as null. For example, the
        // WeChat entry ends up holding Id, SortId, AppId, AppSecret and the three fixed flags, but
        // no AppKey.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Id", id);
        map.put("SortId", id);
        if(appId!=null){
            map.put("AppId", appId);
        }
        if(appKey != null){
            map.put("AppKey", appKey);

        }
        if(appSecret!=null){
            map.put("AppSecret", appSecret);

        }
        if(redirectUrl!=null) {
            map.put("RedirectUrl", redirectUrl);
        }
        // ShareByAppClient and BypassApproval are stored as strings, while Enable stays a Boolean.
        map.put("ShareByAppClient", "true");
        map.put("BypassApproval", "false");
        map.put("Enable", enable);

        ShareSDK.setPlatformDevInfo(platform, map);
    }

    /**
     * Entry point for every share: Name selects the channel and param[0] carries the share JSON.
     * When SharePluginUtils.getPrivacy returns false, the share waits on the privacy dialog;
     * otherwise startShowShare runs at once.
     */
    @Override
    public void currencyReqMet(final String Name, final String... param) {
        PlatformLog.e(TAG,"分享类型:"+Name);
        if(!SharePluginUtils.getPrivacy(getActivity())){
            if(privacyDialog == null){
                privacyDialog = new PrivacyDialog(getActivity());
            }
            // Agreeing reports the grant to MobSDK and stores it through savePrivacy before
            // calling startShowShare. The share therefore starts only after consent has been
            // recorded.
            privacyDialog.setOnAgreeClickListener(new PrivacyDialog.onAgreeClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.e(TAG,"用户同意隐私协议");
                    MobSDK.submitPolicyGrantResult(true, null);
                    SharePluginUtils.savePrivacy(getActivity(),privacyDialog,true);
                    startShowShare(Name,param);
                }
            });
            // Refusing stores false and reports code 2 under this Name; no share is started.
            privacyDialog.setOnCancelClickListener(new PrivacyDialog.onCancelClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.e(TAG,"用户不同意隐私协议,分享取消");
                    SharePluginUtils.savePrivacy(getActivity(),privacyDialog,false);
                    ShareResult.setShareCallBack(Name, 2);
                }
            });
            // The isShowing check avoids calling show on a dialog already on screen. The listeners
            // set above still apply to a dialog that is already showing.
            if(privacyDialog!=null&&!privacyDialog.isShowing()){
                privacyDialog.show();
            }
        }else {
            startShowShare(Name,param);
        }
    }

    private void startShowShare(String Name, String [] param){
        // Matches Name exactly and case-sensitively. A Name that matches no branch starts no share
        // and sends no callback.
        if (Name.equals("oneKeyShare")){//一键分享
            showShare(param);
        }else if (Name.equals("shareQQ")){//QQ
            showShareQQ(param);
        }else if (Name.equals("shareQZone")){//QQ空间
            showShareQZone(param);
        }else if (Name.equals("shareSinaWeibo")){//新浪微博
            showShareSina(param);
        }else if (Name.equals("shareWX")){//微信好友
            showShareWechat(param);
        }else if (Name.equals("shareWXMoments")){//微信朋友圈
            showShareWechatMomentsShare(param);
        }
    }

    //一键分享
    private void showShare(String [] param) {
        // Shares through OnekeyShare's platform picker, with ShareResult as the outcome callback.
        // An empty param[0] or malformed JSON reports code 3 before the picker opens.
        try {
            if(TextUtils.isEmpty(param[0])){
                PlatformLog.e(TAG,"分享参数为空！！！");
                ShareResult.setShareCallBack("", 3);
                return;
            }
            final JSONObject paramJSON = new JSONObject(param[0]);
            PlatformLog.e(TAG,"一键分享参数:"+paramJSON.toString());
            OnekeyShare oks = new OnekeyShare();
            oks.setCallback(new ShareResult());
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // Runs once the user picks a target and fills that platform's parameters from the same
            // parsed JSON, which is why paramJSON is final.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams shareParams) {
                    // A local imagePath takes precedence over imageUrl; when both are empty no
                    // image is set. A missing shareType reads as 0 through optInt, so it takes the
                    // webpage paths below.
                    String imagePath = paramJSON.optString("imagePath");
                    String imageUrl = paramJSON.optString("imageUrl");
                    int shareType = paramJSON.optInt("shareType");
                    if(!TextUtils.isEmpty(imagePath)){
                        shareParams.setImagePath(imagePath);
                    }else if(!TextUtils.isEmpty(imageUrl)){
                        shareParams.setImageUrl(imageUrl);
                    }
                    // WeChat friends and Moments: shareType 1001 sends the image with title and
                    // text, and any other value sends a webpage at url.
                    if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())){
                        shareParams.setTitle(paramJSON.optString("title"));
                        shareParams.setText(paramJSON.optString("text"));
                        if(shareType == 1001){
                            shareParams.setShareType(Platform.SHARE_IMAGE);
                        }else {
                            shareParams.setUrl(paramJSON.optString("url"));
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        }
                        PlatformLog.e(TAG,platform.getName() + "分享参数:"+shareParams.toMap().toString());
                    }else if (QQ.NAME.equals(platform.getName()) || QZone.NAME.equals(platform.getName())){
                        // QQ and QZone: 1001 sends only the image. Any other value sends a webpage
                        // with title, titleUrl and text, and QZone also gets site and siteUrl.
                        if(shareType == 1001){
                            shareParams.setShareType(Platform.SHARE_IMAGE);
                        }else {
                            shareParams.setTitle(paramJSON.optString("title"));
                            shareParams.setTitleUrl(paramJSON.optString("titleUrl"));
                            shareParams.setText(paramJSON.optString("text"));
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                            if (QZone.NAME.equals(platform.getName())){
                                shareParams.setSite(paramJSON.optString("site"));
                                shareParams.setSiteUrl(paramJSON.optString("siteUrl"));
                            }
                        }
                        PlatformLog.e(TAG,platform.getName() + "分享参数:"+shareParams.toMap().toString());
                    }else if (SinaWeibo.NAME.equals(platform.getName())){
                        // Sina Weibo adds text to the image set above. Any other platform keeps
                        // only that image setting.
                        shareParams.setText(paramJSON.optString("text"));
                        PlatformLog.e(TAG,"新浪微博分享参数:"+shareParams.toMap().toString());
                    }
                }
            });
            // 启动分享GUI
            oks.show(getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
            // The JSONObject constructor is the only call in this try that throws JSONException,
            // so malformed JSON gives code 3, the same as an empty parameter.
            ShareResult.setShareCallBack("", 3);
        }
    }

    //QQ分享
    private void showShareQQ(String [] param){
        // Every direct-share method keeps the same order: an empty-parameter check (code 3), an
        // installed-client check (code 4), then JSON parsing and a branch on shareType. QQ handles
        // 1000, 1001 and 1002. Any other value, including a missing field read as 0, matches no
        // branch and sends no callback.
        if (TextUtils.isEmpty(param[0])) {
            PlatformLog.e(TAG,"分享参数为空！！！");
            ShareResult.setShareCallBack("", 3);
            return;
        }
        if(!SharePluginUtils.isValidClient(QQpks, getApplication())){
            PlatformLog.e(TAG,"QQ客户端未安装！！！");
            ShareResult.setShareCallBack("", 4);
            return;
        }
        try {
            JSONObject paramJSON = new JSONObject(param[0]);
            int shareType = paramJSON.optInt("shareType");
            if (shareType == 1000){//分享图文
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String titleUrl = paramJSON.optString("titleUrl");
                String imagePath = paramJSON.optString("imagePath");
                String imageUrl = paramJSON.optString("imageUrl");
                QQShare.getInstance().shareWebPager(text,title,titleUrl,imagePath,imageUrl);
            } else if (shareType == 1001){//分享图片
                String imagePath = paramJSON.optString("imagePath");
                String imageUrl = paramJSON.optString("imageUrl");
                // imageArray is a comma-separated string; "a.png,b.png" becomes {"a.png",
                // "b.png"}. When it is absent or empty the array stays null, and only imagePath
                // and imageUrl carry the image.
                String imageArrayText = paramJSON.optString("imageArray");
                String [] imageArray = null;
                if (!TextUtils.isEmpty(imageArrayText)){
                    imageArray = imageArrayText.split(",");
                }
                QQShare.getInstance().shareImage(imagePath, imageUrl, imageArray);
            } else if (shareType == 1002){//分享音乐
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String titleUrl = paramJSON.optString("titleUrl");
                String imagePath = paramJSON.optString("imagePath");
                String imageUrl = paramJSON.optString("imageUrl");
                String musicUrl = paramJSON.optString("musicUrl");
                QQShare.getInstance().shareMusic(text,title,titleUrl,imagePath,imageUrl,musicUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ShareResult.setShareCallBack("", 3);
        }
    }

    //QQ空间
    private void showShareQZone(String [] param){
        // Checks the same QQ package list as showShareQQ but uses its own shareType values: 1003,
        // 1004, 1005 and 1006, as the inline notes label them.
        if (TextUtils.isEmpty(param[0])) {
            PlatformLog.e(TAG,"分享参数为空！！！");
            ShareResult.setShareCallBack("", 3);
            return;
        }
        if(!SharePluginUtils.isValidClient(QQpks, getApplication())){
            PlatformLog.e(TAG,"客户端未安装！！！");
            ShareResult.setShareCallBack("", 4);
            return;
        }
        try {
            JSONObject paramJSON = new JSONObject(param[0]);
            int shareType = paramJSON.optInt("shareType");
            if (shareType == 1003){//分享文字
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String titleUrl = paramJSON.optString("titleUrl");
                String site = paramJSON.optString("site");
                String siteUrl = paramJSON.optString("siteUrl");
                QQZoneShare.getInstance().shareText(text,title,titleUrl,site,siteUrl);
            } else if (shareType == 1004){//分享图文
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String titleUrl = paramJSON.optString("titleUrl");
                String site = paramJSON.optString("site");
                String siteUrl = paramJSON.optString("siteUrl");
                String imagePath = paramJSON.optString("imagePath");
                // Unlike the image-text branches of the other channels, this one reads no
                // imageUrl; only imagePath reaches shareWebPager.
                QQZoneShare.getInstance().shareWebPager(text,title,titleUrl,imagePath,site,siteUrl);
            } else if (shareType == 1005){//分享图片
                String text = paramJSON.optString("text");
                String imagePath = paramJSON.optString("imagePath");
                String imageUrl = paramJSON.optString("imageUrl");
                String site = paramJSON.optString("site");
                String siteUrl = paramJSON.optString("siteUrl");
                String imageArrayText = paramJSON.optString("imageArray");
                String [] imageArray = null;
                if (!TextUtils.isEmpty(imageArrayText)){
                    imageArray = imageArrayText.split(",");
                }
                // Images are split from imageArray as in the QQ branch and passed to shareTell
                // together with text, site and siteUrl.
                QQZoneShare.getInstance().shareTell(imagePath,imageUrl, imageArray,text,site,siteUrl);
            } else if (shareType == 1006){//分享视频
                String text = paramJSON.optString("text");
                String imageUrl = paramJSON.optString("imageUrl");
                String videoPath = paramJSON.optString("videoPath");
                // The video branch sends only videoPath, text and imageUrl; title and site fields
                // are not read.
                QQZoneShare.getInstance().shareVideo(videoPath,text,imageUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ShareResult.setShareCallBack("", 3);
        }
    }

    //新浪微博
    private void showShareSina(String [] param){
        // Sina's client check calls SharePluginUtils.isValidClientSina with the Activity instead
        // of a package list. Branch 1004 handles both image-only and image-text shares by passing
        // text, imageUrl and imagePath together.
        if (TextUtils.isEmpty(param[0])) {
            PlatformLog.e(TAG,"分享参数为空！！！");
            ShareResult.setShareCallBack("", 3);
            return;
        }
        if(!SharePluginUtils.isValidClientSina(getActivity())){
            PlatformLog.e(TAG,"新浪微博客户端未安装！！！");
            ShareResult.setShareCallBack("", 4);
            return;
        }
        try {
            final JSONObject paramJSON = new JSONObject(param[0]);
            int shareType = paramJSON.optInt("shareType");
            if (shareType == 1003){//分享文字
                String text = paramJSON.optString("text");
                SinaWeiboShare.getInstance().shareText( text);
            } else if (shareType == 1004){//分享图片或者图文
                String text = paramJSON.optString("text");
                String imageUrl = paramJSON.optString("imageUrl");
                String imagePath = paramJSON.optString("imagePath");
                SinaWeiboShare.getInstance().shareImageText(text, imageUrl, imagePath);
            } else if (shareType == 1006){//分享视频
                if(!SharePluginUtils.isValidClientSina(getActivity())){
                    PlatformLog.e(TAG,"新浪微博客户端未安装！！！");
                    ShareResult.setShareCallBack("", 4);
                    return;
                }
                String text = paramJSON.optString("text");
                String videoPath = paramJSON.optString("videoPath");
                // Passes videoPath first and text second.
                SinaWeiboShare.getInstance().shareVideo(videoPath, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ShareResult.setShareCallBack("", 3);
        }
    }

    //微信好友
    private void showShareWechat(String [] param){
        // WeChat friends check for the com.tencent.mm package and handle 1000, 1001, 1002, 1003
        // and 1006. Moments below uses the same numbers except 1000.
        if (TextUtils.isEmpty(param[0])) {
            PlatformLog.e(TAG,"分享参数为空！！！");
            ShareResult.setShareCallBack("", 3);
            return;
        }
        if(!SharePluginUtils.isValidClient("com.tencent.mm", getApplication())){
            PlatformLog.e(TAG,"微信客户端未安装！！！");
            ShareResult.setShareCallBack("", 4);
            return;
        }
        try {
            JSONObject paramJSON = new JSONObject(param[0]);
            int shareType = paramJSON.optInt("shareType");
            if (shareType == 1003){//分享文字
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                WechatShare.getInstance().shareText(text,title);
            } else if (shareType == 1001){//分享图片
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String imageUrl = paramJSON.optString("imageUrl");
                String imagePath = paramJSON.optString("imagePath");
                String imageArrayText = paramJSON.optString("imageArray");
                String [] imageArray = null;
                if (!TextUtils.isEmpty(imageArrayText)){
                    imageArray = imageArrayText.split(",");
                }
                // Sends text and title with the images; the Moments version of this branch drops
                // the text.
                WechatShare.getInstance().shareImage(text,title,imagePath,imageUrl, imageArray);
            } else if (shareType == 1002){//分享音乐
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String imageUrl = paramJSON.optString("imageUrl");
                String imagePath = paramJSON.optString("imagePath");
                String musicUrl = paramJSON.optString("musicUrl");
                String url = paramJSON.optString("url");
                // Music shares carry both musicUrl and a separate url, each read from its own JSON
                // field.
                WechatShare.getInstance().shareMusic(text,title,imagePath,imageUrl,musicUrl,url);
            } else if (shareType == 1006){//分享视频
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String imageUrl = paramJSON.optString("imageUrl");
                String imagePath = paramJSON.optString("imagePath");
                String videoPath = paramJSON.optString("videoPath");
                WechatShare.getInstance().shareVideo(text,title,imagePath, imageUrl, videoPath);
            } else if (shareType == 1000){//分享图文链接
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String url = paramJSON.optString("url");
                String imagePath = paramJSON.optString("imagePath");
                String imageUrl = paramJSON.optString("imageUrl");
                WechatShare.getInstance().shareWebpager(text,title,url,imagePath,imageUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ShareResult.setShareCallBack("", 3);
        }
    }

    //微信朋友圈
    private void showShareWechatMomentsShare(String [] param){
        // Runs the same checks as showShareWechat. The JSON has no webpage branch here, so a
        // request with shareType 1000 matches nothing and sends no callback.
        if (TextUtils.isEmpty(param[0])) {
            PlatformLog.e(TAG,"分享参数为空！！！");
            ShareResult.setShareCallBack("", 3);
            return;
        }
        if(!SharePluginUtils.isValidClient("com.tencent.mm", getApplication())){
            PlatformLog.e(TAG,"微信客户端未安装！！！");
            ShareResult.setShareCallBack("", 4);
            return;
        }
        try {
            JSONObject paramJSON = new JSONObject(param[0]);
            int shareType = paramJSON.optInt("shareType");
            if (shareType == 1003){//分享文字
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                WechatMomentsShare.getInstance().shareText(text,title);
            }else if (shareType == 1001){//分享图片
                String title = paramJSON.optString("title");
                String imageUrl = paramJSON.optString("imageUrl");
                String imagePath = paramJSON.optString("imagePath");
                String imageArrayText = paramJSON.optString("imageArray");
                String [] imageArray = null;
                if (!TextUtils.isEmpty(imageArrayText)){
                    imageArray = imageArrayText.split(",");
                }
                // Only title and the image fields are passed; any text in the JSON is ignored for
                // Moments image shares.
                WechatMomentsShare.getInstance().shareImage(title,imagePath,imageUrl,imageArray);
            }else if (shareType == 1002){//分享音乐
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String imageUrl = paramJSON.optString("imageUrl");
                String imagePath = paramJSON.optString("imagePath");
                String musicUrl = paramJSON.optString("musicUrl");
                String url = paramJSON.optString("url");
                WechatMomentsShare.getInstance().shareMusic(text,title,imagePath,imageUrl,musicUrl,url);
            }else if (shareType == 1006){//分享视频
                String text = paramJSON.optString("text");
                String title = paramJSON.optString("title");
                String imageUrl = paramJSON.optString("imageUrl");
                String imagePath = paramJSON.optString("imagePath");
                String videoPath = paramJSON.optString("videoPath");
                WechatMomentsShare.getInstance().shareVideo(text,title,imagePath,imageUrl, videoPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ShareResult.setShareCallBack("", 3);
        }
    }

    /**
     * These lifecycle overrides only forward to the base class and add no behaviour of their own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
