/* Stand-in for ShareSDK's WechatFavorite platform (cn.sharesdk), which no registry serves: the project uses only its name. */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {

    public static final String NAME = "WechatFavorite";
}
