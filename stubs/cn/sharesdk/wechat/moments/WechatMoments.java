/* Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk), which no registry serves: the project uses only its name. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
