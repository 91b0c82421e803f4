/*
 * Holds the constants shared by the account module: parameter keys, preference file names and
 * login type codes, voucher tab indexes, account-type tags, fixed web page addresses and gateway
 * endpoint paths. The nested URL class combines an environment mode from CYConfig with one of its
 * relative paths to form a full request address, so callers pass a path constant to getURL or
 * getVouchersURL instead of building hosts themselves. The page addresses in WEB and every path in
 * URL are public static but not final, so any code can reassign them at runtime and all later
 * callers see the new value.
 */
package com.ixraro.mgp.sdk.mbi.account;

import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;

public class Contants {
    public static final String SDK_FLODER_NAME = "IxraRo";
    public static final String SDK_ACCOUNT_VSERSIONCODE = "330";

    public static class LoginOrSwitch {
        public static final String TYPE_LOGIN = "login";
        public static final String TYPE_SWITCH = "switch";

    }

    /**
     * Each constant is a key, not a value; changing one means data stored or passed under the old
     * key is no longer found.
     */
    public static class Params {
        public static final String APPKEY = "appKey";
        public static final String TYPE = "type";
        public static final String ACCOUNT = "account";
        public static final String TOKEN = "token";
        public static final String AGREEMENT_MODE = "agreement_mode";
        public static final String REGISTER_MODE = "register_mode";

        public static final String HIDDEN_QQ_ACCOUNT = "hidden_qq_account";
        public static final String HIDDEN_WX_ACCOUNT = "hidden_wx_account";
        public static final String HIDDEN_EY_ACCOUNT = "hidden_ey_account";
        public static final String HIDDEN_CY_ACCOUNT = "hidden_cy_account";
        public static final String HIDDEN_DJ_ACCOUNT = "hidden_dj_account";
        public static final String HIDDEN_JG_ACCOUNT = "hidden_jg_account";
        public static final String HIDDEN_TY_ACCOUNT = "hidden_ty_account";
        public static final String ACCOUNT_SWITCH_TYPE = "account_switch_type";
        public static final String PHONE_CODE = "phone_code";
        public static final String PHONE_AUTH = "phone_auth";
        public static final String HOMEPAGE_VIEW_TYPE = "homepage_view_type";
        public static final String LV = "level";
        public static final String ROLE_ID = "role_id";
        public static final String GOODS_NAME = "goods_name";
        public static final String GOODSITEM = "goods_item";
        public static final String GOODS_ID = "goods_id";
        public static final String ORDER_ID = "order_id";
        public static final String GOODS_PRICE = "goods_price";
        public static final String GOODS_NUMBER = "goods_num";
        public static final String GOODS_DESC = "goods_describe";
        public static final String GOODS_REGIST_ID = "goods_regist_id";
        public static final String GROUP_ID = "group_id";
        public static final String UID = "uid";
        /**
         * The key text is "debugMod", which differs from the "debugmode" key CYAccountSDK.init
         * reads from its Bundle, so the two are not interchangeable.
         */
        public static final String DEBUGMODE = "debugMod";  //调试模式
        public static final String ACCOUNT_UNION_MWAPPID = "account_union_mwappid";  //一键登录所需的AppId
        public static final String ACCOUNT_UNION_LOGIN = "account_union_login";     //是否需要一键登录
        public static final String ACCOUNT_SWITCH_AUTO = "account_switch_auto";     //自动切换登录类似（SP免登录）
        public static final String ONLY_PHONE = "only_phone";
    }

    /**
     * 登录参数定义.
     */
    public static class LoginParams {
        /**
         * Names of shared-preference files; renaming either leaves data saved under the old name
         * unread.
         */
        public static final String SP_USER_INFO = "MGP_USER_CONFIG";
        public static final String SP_SWITCH_NAME = "MGP_SWITCH_CONFIG";

        public static final String TYPE = "type";
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String TOKEN = "token";
        public static final String NICKNAME = "nickname";
        public static final String UID = "uid";
        public static final String ACCOUNT = "account";

        /**
         * Type codes are compared as plain strings of varying length, such as three characters for
         * TYPE_JINGANG and two for TYPE_WEIXIN, so code must not assume single-character codes.
         */
        public static final String TYPE_IXRARO = "c";
        public static final String TYPE_CHENGYOU = "o";
        public static final String TYPE_SINA = "w";
        public static final String TYPE_QQ = "q";
        public static final String TYPE_TOURISTS = "t";
        public static final String TYPE_DAOJIAN = "d";
        public static final String TYPE_JINGANG = "ojg";

        public static final String YYB_QQ = "yqq";
        public static final String YYB_WX = "ywx";
        public static final String TYPE_WEIXIN = "wx";
        //登录模式
        public static final String LOGINMODE = "loginMode";
        public static final String LOGINMODE_QQ = "qq";
        public static final String LOGINMODE_SINA = "sina";
        public static final String LOGINMODE_CYOU = "cyou";
        //通行证
        public static final String EXPIRES_IN = "expires_in";
        public static final String CYID = "cyid";
        public static final String CYSID = "cysid";
        public static final String ISWMADD = "isWMAdd";
        // 正式环境还是调试环境
        public static final String ISDEBUG = "isDebug";

        public static final String ISLANDSCAPE = "isLandscape";
    }


    public static class VouchersParams {
        public static final String VOUCHERS_SWITVH = "vouchers_switch";
        public static final int TITLE_LEFT = 0;  //有效优惠券
        public static final int TITLE_RIGHT = 1;  //失效优惠券
    }


    /**
     * Each tag is the prefix "TYPE:" followed by one letter, distinct from the shorter codes in
     * LoginParams.
     */
    public static class ACCOUNT_TYPE {
        public static final String ACC_TYPE_IXRARO = "TYPE:A";
        public static final String ACC_TYPE_TOURISTS = "TYPE:T";
        public static final String ACC_TYPE_CHENGYOU = "TYPE:E";
        public static final String ACC_TYPE_QQ = "TYPE:Q";
        public static final String ACC_TYPE_WEIXIN = "TYPE:W";
        public static final String ACC_TYPE_DAOJIAN = "TYPE:D";
        public static final String ACC_TYPE_JINGANG = "TYPE:J";
    }

    /**
     * These are complete addresses, unlike the relative paths in URL, so they are used as they
     * stand; the personal center has a separate test entry rather than going through an
     * environment mode.
     */
    public static class WEB {
        public static final String FORUM_URL = "http://i.orange.example/sdk/bbs/";
        public static final String PERSONAL_URL = "http://i.orange.example/sdk/usercenter/entry";
        //测试环境个人中心url
        public static final String PERSONAL_URL_TEST = "http://test-i.gamesvc.example/sdk/usercenter/entry";

        //畅游忘记密码
        public static String CNANGYOU_FORGET_PASSWORD = "http://member.gamesvc.example/common/codeAdmin.do";
        //用户注册协议
        public static String CHENGYOU_USER_RESIGN = "http://www.orange.example/about_us/yhxy.txt";
        //忘记密码
        public static String CNENGYOU_FORGET_PASSWORD = "http://i.orange.example/retrievepwd";
        //刀剑忘记密码
        public static String DAOJIAN_FORGET_PASSWORD = "https://boaccount.gamesvc.example/pwd/ydresetpwd.jsp";
        //金刚忘记密码
        public static String JINGANG_FORGET_PASSWORD = "http://gm.gamesvc.example/xj5pwd/index.html?type=android";
        //激活码
        public static String CNENGYOU_ACTIVATE_CODE = "http://i.orange.example/sdk/bbs";
        //金刚用户协议
        public static String JINGANG_PROTOCOL = "http://member.gamesvc.example/inc/useragreement.html";
        //用户协议
        public static String CNENGYOU_PROTOCOL = "http://i.orange.example/useragreement.html";

    }

    public static class URL {
        /**
         * MODE_DEBUG puts "t" directly before the host name, MODE_PRERELEASE puts "y", and any
         * other value, including an unknown mode, keeps the plain host; the path is appended
         * unchanged, so it must begin with "/".
         */
        public static String getURL(int type, String url) {
            String wrapperUrl = "";
            switch (type) {
                case CYConfig.MODE_DEBUG:
                    wrapperUrl = "http://t";
                    break;
                case CYConfig.MODE_PRERELEASE:
                    wrapperUrl = "http://y";
                    break;
                default:
                    wrapperUrl = "http://";
                    break;
            }
            return wrapperUrl + "gateway.gamesvc.example" + url;
        }

        /**
         * Same environment rule as getURL, applied to the voucher host instead of the gateway
         * host.
         */
        public static String getVouchersURL(int type, String url) {
            String wrapperUrl = "";
            switch (type) {
                case CYConfig.MODE_DEBUG:
                    wrapperUrl = "http://t";
                    break;
                case CYConfig.MODE_PRERELEASE:
                    wrapperUrl = "http://y";
                    break;
                default:
                    wrapperUrl = "http://";
                    break;
            }
            return wrapperUrl + "vouchers.gamesvc.example" + url;
        }

        /**
         * Relative paths meant to be appended by getURL, which makes each one follow the
         * configured environment mode.
         */
        public static String ACTIVATE_CODE_VERIFY = "/gateway/cyou/user/activate/verify.json";
        public static String ACTIVATE_CODE_USE = "/gateway/cyou/user/activate/use.json";

        public static String SECURITY_CODE_IMAGE = "/gateway/cyou/account/image/code.json";
        public static String QUERY_NEED_SECURITY_CODE = "/gateway/cyou/orangelo/account/queryvalidate.json";

        //金刚登录
        public static String JINGANG_LOGIN = "/gateway/cyou/orangelo/account/xjLogin.json";
        //一键登录
        public static String UNION_LOGIN = "/gateway/cyou/other/account/mengwang/AuthGetNumberAndMLogin.json";
        //畅游or刀剑登录
        public static String IXRARO_OR_DAOJIAN_LOGIN = "/gateway/cyou/orangelo/account/phone/cyoulogin.json";
        //微信登录橙游
        public static String WEIXIN_ORANGE_LOGIN = "/gateway/cyou/orangelo/account/phone/weixin.json";
        //QQ登录橙游
        public static String QQ_ORANGE_LOGIN = "/gateway/cyou/orangelo/account/phone/qq.json";

        //浮窗开关
        public static String FLOAT_ONLINE_CONFIG = "/gateway/cyou/sys/maintainmap/getValuesByKeys.json";


        //*****************************************************************************橙游服务url******************************************************************************************************************************************
        //橙游短信验证码
        public static String CHENGYOU_AUTH_CODE = "/gateway/cyou/orangelo/account/cellphone/verify.json";
        //橙游手机号注册
        public static String CHENGYOU_PHONE_REGISTER = "/gateway/cyou/orangelo/account/cellphone/register.json";
        //橙游跳转登录列表   跳转到橙游手机号、游客登录，校园实名制，畅游刀剑登录列表
        public static String CHENGYOU_LOGIN_PHONE_OTHERMODE = "/gateway/cyou/orangelo/account/phone/tologin.json";
        //橙游获取手机验证码   这个是发送短信的发送
        public static String CHENGYOU_LOGIN_SEND_PHONEVERIFYCODE = "/gateway/cyou/orangelo/account/phone/verifycode.json";
        //橙游手机验证码登录   这个是用户输入手机号和验证码后请求登录
        public static String CHENGYOU_LOGIN_PHONEVERIFYCODE = "/gateway/cyou/orangelo/account/phone/mlogin.json";
        //橙游获取语音验证码
        public static String VOICE_VER = "/gateway/cyou/orangelo/account/phone/voicecode.json";
        //橙游新登录接口    这里是输入完账号和密码点击登录发送数据的接口
        public static String CHENGYOU_LOGIN = "/gateway/cyou/orangelo/account/phone/newlogin.json";
        //橙游用户自定义注册接口
        public static String CHENGYOU_USER_REGISTER = "/gateway/cyou/orangelo/account/newuserDefinedRegister.json";
        //橙游校园实名登录接口    这里是实名制用户输入学号和姓名登录的接口
        public static String CHENGYOU_CULTURE_USERDEFINDREGISTE = "/gateway/cyou/orangelo/account/phone/" +
                "userDefinedRegister.json";
        //橙游激活码验证校园实名  发送验证码这里
        public static String CHENGYOU_AUTHENTION_CULTURE_SEND = "/gateway/cyou/user/culture/cy/send.json";
        //橙游游客登录接口
        public static String CHENGYOU_TOURIST_REGISTER = "/gateway/cyou/orangelo/account/phone/guestlogin.json";

        //校验协议
        public static String CHENGYOU_LOGIN_ACCOUNT_ACTION = "/gateway/cyou/orangelo/account/action.json";
        /**
         * Unlike the paths around them these have no leading slash and no ".json" suffix, so they
         * are not in the form getURL appends to the host.
         */
        public static String CHENGYOU_LOGIN_ACCOUNT_ACTION_CHECKPROTOCOL = "phonesdk/checkProtocol";
        public static String CHENGYOU_LOGIN_ACCOUNT_ACTION_ADDPROTOCOL = "phonesdk/addProtocol";
        //自动获取账号和密码
        public static String CHENGYOU_AUTO_GET_ACCOUNT = "/gateway/cyou/orangelo/account/autoCreateCn.json";
        //优惠券有效
        public static String CHENGYOU_VOUCHER_VALID = "/user/valid/page";
        //优惠券失效
        public static String CHENGYOU_VOUCHER_INVALID = "/user/invalid/page";

    }
}
