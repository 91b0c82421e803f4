/*
 * Declares string keys that name the account SDK's network requests: login through several
 * channels, SMS and voice verification, registration, real-name and anti-addiction checks,
 * configuration and order validation. Each constant's value is spelled exactly like its own name,
 * so a key can be logged or compared as plain text and read back unchanged.
 */
package com.ixraro.mgp.sdk.mbi.account.network;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written on each
 * constant change nothing, and every key is a compile-time constant to any class that uses it.
 */
public interface RequestDescription {

    /**
     * Keep each string identical to its constant name when adding or renaming a key; no two
     * constants here share a value, so every key stays distinct.
     */
    public static final String IXRARO_LOGIN = "IXRARO_LOGIN";//畅游登录
    public static final String DAOJIAN_LOGIN = "DAOJIAN_LOGIN";//道简登录
    public static final String CHENGYOU_AUTHENTION_GET = "CHENGYOU_AUTHENTION_GET";//诚邮健康系统：获取短信的请求验证码
    public static final String CHENGYOU_AUTHENTION_SEND = "CHENGYOU_AUTHENTION_SEND";//诚邮健康系统：请求发送短信
    public static final String CHENGYOU_AUTHENTION_SAVE = "CHENGYOU_AUTHENTION_SAVE";//诚邮健康系统：保存短信信息
    public static final String CHENGYOU_AUTH_CODE = "CHENGYOU_AUTH_CODE";//诚邮健康系统：获取是否需要验证码以及验证码的图片
    public static final String CHENGYOU_AUTO_GET_ACCOUNT = "CHENGYOU_AUTO_GET_ACCOUNT";//诚邮帐号列表
    public static final String CHENGYOU_LOGIN_ACCOUNT_ACTION = "CHENGYOU_LOGIN_ACCOUNT_ACTION";//诚邮账户登陆
    public static final String CHENGYOU_USER_REGISTER = "CHENGYOU_USER_REGISTER";//诚邮注册账号
    public static final String CHENGYOU_PHONE_REGISTER = "CHENGYOU_PHONE_REGISTER";//诚邮注册：手机注册提交手机验证码
    public static final String CHENGYOU_PHONE_VERIFYC = "CHENGYOU_PHONE_VERIFYC";//诚邮注册：手机注册获取短信的验证码
    public static final String CHENGYOU_LOGIN_PHONEVERIFYCODE = "CHENGYOU_LOGIN_PHONEVERIFYCODE";//诚邮：手机登陆验证发送验证码
    public static final String CHENGYOU_LOGIN_PHONE_OTHERMODE = "CHENGYOU_LOGIN_PHONE_OTHERMODE";//诚邮：手机号登录（切换登陆的方式）
    public static final String CONFIG_TOKEN_INFO = "CONFIG_TOKEN_INFO";//获取其他的配置
    public static final String ORDER_VALIDATE = "ORDER_VALIDATE";//验证订单内容接口

    public static final String VOICE_VER = "VOICE_VER";//语音验证的接口
    public static final String AUTH_IDCARD_BINDPHONE = "AUTH_IDCARD_BINDPHONE";//实名认证手机注册接口
    public static final String AUTH_IDCARD = "AUTH_IDCARD";//实名认证
    public static final String JINGANG_LOGIN = "JINGANG_LOGIN";//金刚登录
    public static final String ACTIVATE_CODE_VERIFY = "ACTIVATE_CODE_VERIFY";//实名认证：防沉迷激活码验证
    public static final String CHENGYOU_TOURIST_REGISTER = "CHENGYOU_TOURIST_REGISTER";//游客登陆接口

    public static final String NEED_ACTIVATE_CODE = "NEED_ACTIVATE_CODE";//实名认证：防沉迷激活码是否开启验证
    public static final String CONFIG_SWITCH = "CONFIG_SWITCH";//拓展开关
    public static final String SECURITY_CODE_IMAGE = "SECURITY_CODE_IMAGE";//获取验证码图片
    public static final String QUERY_NEED_SECURITY_CODE = "QUERY_NEED_SECURITY_CODE";//是否需要绑定验证码
    public static final String CHENGYOU_CULTURE_USERDEFINDREGISTE = "CHENGYOU_CULTURE_USERDEFINDREGISTE";//免激活码可注册
    public static final String CHENGYOU_AUTH_STATUS = "CHENGYOU_AUTH_STATUS";//是否需要实名注册
    /**
     * Separate key from IXRARO_LOGIN above; the two names differ by one letter and carry
     * different values.
     */
    public static final String CHENGYOU_LOGIN = "CHENGYOU_LOGIN";//诚邮登陆
    /**
     * The two bind-phone keys carry no CHENGYOU prefix in their names or values, although their
     * comments tie them to the same account system.
     */
    public static final String BINDPHONE_GET_VER = "BINDPHONE_GET_VER";//诚邮绑定手机：获取手机验证码
    public static final String BINDPHONE_INTO_GAME = "BINDPHONE_INTO_GAME";//诚邮绑定手机
}
