/*
 * Collects constant values for the authentication code: three run modes, the Params group of start
 * types, user codes, callback and result codes and string keys, and the URL group of server paths
 * with three builders. Each builder takes a MODE_* value and one of the path fields, turns the
 * mode into a host prefix and appends the path unchanged, so an address is always host plus path.
 * The path fields are static but not final, so they are the only values here that can change at
 * run time.
 */
package com.ixraro.mgp.sdk.mbi.authentication;

public class Contants {

    /**
     * These mode values drive the host prefix in the URL builders; in getURL and getReportURL any
     * int other than MODE_DEBUG or MODE_PRERELEASE falls through to the release host, so unknown
     * values behave like MODE_RELEASE.
     */
    public static final int MODE_RELEASE = 0;
    public static final int MODE_DEBUG = 1;
    public static final int MODE_PRERELEASE = 2;

    /**
     * Params groups start types, user codes, callback and result codes and string keys; a few keys
     * share one string value, as noted at those keys.
     */
    public static class Params {
        /**
         * Start types run consecutively from 10000 to 10006 and don't overlap any other numeric
         * range in this class.
         */
        public final static int AUTH_START_TYPE_LOGIN = 10000;
        public final static int AUTH_START_TYPE_PAY = 10001;
        public final static int AUTH_START_TYPE_FLOAT_USER_AUTH = 10002;
        public final static int AUTH_START_TYPE_FLOAT_DONE_AUTH = 10003;
        public final static int AUTH_START_TYPE_FLOAT_USER_SWITCH = 10004;
        public final static int AUTH_START_TYPE_FLOAT_BAN_FIVE_WARNING = 10005;
        public final static int AUTH_START_TYPE_FLOAT_BAN_DONE = 10006;

        /**
         * User codes are the small consecutive values 0 to 4, which overlap the MODE_* values, so
         * a mode and a user code can't be told apart by value alone.
         */
        public final static int AUTH_USER_CODE_ADULT = 0;
        public final static int AUTH_USER_CODE_NO_REALNAME = 1;
        public final static int AUTH_USER_CODE_NO_ADULT = 2;
        public final static int AUTH_USER_CODE_NO_ADULT_NO_AGAIN = 3;
        public final static int AUTH_USER_CODE_NO_ADULT_BAN_TIMES = 4;

        /**
         * Callback codes start at 61000 for the request and count up by one per outcome through
         * 61008.
         */
        public final static int AUTH_CALLBACK_REQUEST_CODE = 61000;//request---启动我们自己想做的操作

        public final static int AUTH_CALLBACK_SUCCESS = 61001;//成功--这时要游戏要启动
        /**
         * Variant codes append a digit to their parent code, so 61001 becomes 610010 and 61002
         * becomes 610021; they fall outside the 61000–61008 run and a check on that run does not
         * catch them.
         */
        public final static int AUTH_CALLBACK_SUCCESS_ADULT = 610010;//成功成年人--这时要游戏可能要刷新

        public final static int AUTH_CALLBACK_FAIL = 61002;//失败，点完按钮某些需要执行的操作
        public final static int AUTH_CALLBACK_FAIL_TOKEN = 610021;//token过期重新登录

        public final static int AUTH_CALLBACK_LOGOUT = 61003;

        public final static int AUTH_CALLBACK_REMOVE_FLOAT = 61004;//到了晚上22点关闭MCoin提示信息框

        public final static int AUTH_CALLBACK_SKIP_LIMIT = 61005;//跳过只玩一局的限制

        public final static int AUTH_CALLBACK_UPDATE_FLOAT = 61006;//游戏中开启限制一局的时候 去刷新用户流量提示

        public final static int AUTH_CALLBACK_STOP_SERVER = 61007;//游戏限制异地登陆

        public final static int AUTH_CALLBACK_STOP_SERVER_CONTINUE_PAY = 61008;//游戏通知我们中断支付页面

        /**
         * 显示authLeft pi authLeft为角标 pi不同出来的东西也不行
         */
        public static final String AUTH_BUNDLE_KEY_AUTH = "authType";
        /**
         * 网络请求的pi
         */
        public static final String AUTH_BUNDLE_KEY_PI = "pi";
        /**
         * uid 账号
         */
        public static final String AUTH_BUNDLE_KEY_UID = "uid";
        /**
         * token 本次请求的token
         */
        public static final String AUTH_BUNDLE_KEY_TOKEN = "token";
        /**
         * 支付需要支付价格
         */
        public static final String AUTH_BUNDLE_KEY_PRICE = "price";

        /**
         * 支付需要的帐单号
         */
        public static final String AUTH_BUNDLE_KEY_OID = "oid";
        /**
         * 开始时的判别字段---登录、支付或悬浮窗启动
         */
        public static final String AUTH_BUNDLE_KEY_STARTTYPE = "startType";
        /**
         * 信息关闭--即提示完成
         */
        public static final String AUTH_BUNDLE_KEY_AUTH_CLOSE = "uiAuthClose";
        /**
         * 信息方切换按钮
         */
        public static final String AUTH_BUNDLE_KEY_AUTH_SWITCH = "uiAuthSwitch";
        /**
         * 提示信息方的切换按钮
         */
        public static final String AUTH_BUNDLE_KEY_TIP_SWITCH = "uiTipSwitch";

        /**
         * 游戏左上角的半个按钮
         */
        public static final String AUTH_BUNDLE_KEY_AUTH_TITLE_LEFT = "uiAuthLeft";

        /**
         * 提示信息方的跳过按钮
         */
        public static final String AUTH_BUNDLE_KEY_TIP_SKIP = "uiTipSkip";

        /**
         * 提示信息方的跳过倒计时
         */
        public static final String AUTH_BUNDLE_KEY_TIP_COUNTDOWN = "uiTipCount";

        /**
         *关闭提示提示信息框
         */
        public static final String AUTH_BUNDLE_KEY_TIP_CLOSE = "uiTipCLOSE";

        /**
         * 判断游戏场景
         */
        public static final String AUTH_BUNDLE_KEY_SDKTYPE = "sdkType";

        /**
         * 认证不通过的提示信息内容
         */
        public static final String AUTH_BUNDLE_KEY_AUTH_TEXTVIEW = "tipTv";
        /**
         * 再次认证
         */
        public static final String AUTH_BUNDLE_KEY_AUTH_AGAIN = "authAgain";
        /**
         * 提示信息显示的切换按钮
         */
        public static final String AUTH_BUNDLE_KEY_TIP_SWITCH_BUTTON = "tipSwitch";
        /**
         * 提示信息显示再试一次的按钮
         */
        public static final String AUTH_BUNDLE_KEY_TIP_AGAIN_BUTTON = "tipAgain";
        /**
         * 在线时长
         */
        public static final String AUTH_BUNDLE_KEY_ONLINETIME = "onLineTime";

        /**
         * Holds the same string as AUTH_KEY_ACCOUNT_TYPE, so both constants address one entry in
         * whatever map or bundle they are used on.
         */
        public static final String AUTH_BUNDLE_KEY_ACCOUNT_TYPE = "accType";

        public static final String AUTH_KEY_ACCOUNT_TYPE = "accType";
        /**
         * Single-letter values stored under the accType key to tell the account types apart.
         */
        public static final String AUTH_ACC_QQ = "q";
        public static final String AUTH_ACC_IXRARO = "c";
        public static final String AUTH_KEY_APPKEY = "appkey";
        public static final String AUTH_KEY_AUTHUID = "authUid";
        public static final String AUTH_KEY_BAN_ENDTIME = "banEndTime";
        public static final String AUTH_KEY_BAN_STARTTIME = "banStartTime";
        public static final String AUTH_KEY_TOKEN = "authToken";
        public static final String AUTH_KEY_NO_UNDER = "noUnder";
        public static final String AUTH_KEY_PAY_NO_UNDER = "payNoUnder";
        public static final String AUTH_KEY_NO_UNDERTIME = "noUnderTime";
        public static final String AUTH_KEY_NO_REAL_NAME = "noRealName";
        public static final String AUTH_KEY_PAY_NO_REAL_NAME = "payNoRealName";
        public static final String AUTH_KEY_NO_REAL_NAMETIME = "noRealNameTime";
        /**
         * Holds the same string as AUTH_BUNDLE_KEY_SDKTYPE, so both constants name one entry.
         */
        public static final String AUTH_KEY_SDK_TYPE = "sdkType";
        public static final String AUTH_KEY_PAY_AUTH = "payAuth";
        public static final String AUTH_KEY_GAME_GID = "game_bizId";//游戏id
        public static final String AUTH_KEY_GAME_START_TIME = "game_start_time";//游戏开始时间
        public static final String AUTH_KEY_UNDER_STATUS = "under_status";
        public static final String AUTH_KEY_FCMTYPE = "fcmtype";
        public static final String AUTH_KEY_ACCOUNTID = "account_id";
        public static final String AUTH_KEY_DEVICEID = "device_id";
        public static final String AUTH_KEY_DEBUGMODE = "debugmode";

        //web页面传来的key
        public static final String AUTH_ACTIVE_BUNDLE_KEY_AGE = "age";
        public static final String AUTH_ACTIVE_BUNDLE_KEY_INFOTYPE = "infoType";
        public static final String AUTH_ACTIVE_BUNDLE_KEY_NOWTIMES = "nowTimes";
        public static final String AUTH_ACTIVE_BUNDLE_KEY_AUTHCODE = "authCode";
        /**
         * Codes for the web page flow lie in 71000–71003; the request code 71000 is declared last
         * but is the lowest.
         */
        public static final int AUTH_ACTIVE_CALLBACK_CLOSE = 71001;
        public static final int AUTH_ACTIVE_CALLBACK_SUCCESS = 71002;
        public static final int AUTH_ACTIVE_CALLBACK_UPDATE_FLOAT = 71003;
        public static final int AUTH_ACTIVE_CALLBACK_REQUEST_CODE = 71000;
        /**
         * The default ban window starts later in the day than it ends, so it wraps past midnight:
         * 23:30 or 07:00 fall inside it and 12:00 falls outside.
         */
        public final static String AUTH_DEFAULT_BAN_START_TIME = "22:00:00";
        public final static String AUTH_DEFAULT_BAN_END_TIME = "08:00:00";


        /*AUTH_NO_REALNAME_BAN = 首次玩6点拒绝
          AUTH_NO_UNDER_BAN_UPDATE = 每天累计30分钟---取前端累计时间---没有到期
          AUTH_NO_UNDER_BAN_NOUPDATE = 每天累计30分钟---取前端累计时间---到期
          AUTH_NO_REALNAME_TIP_LIMIT_TIME = 月度限制提示/体验版---有剩余次数---从服务器拿时间
          AUTH_NO_REALNAME_TIP_LIMIT_TIME_SKIP = 月度限制提示/首次玩---有剩余次数---服务器断网本地时间（全部都有）
          AUTH_NO_REALNAME_TIP_LIMIT_NOTIME = 月度限制提示/体验版---时间用完了
          AUTH_NO_REALNAME_TIP_LIMIT_NOTIME_NOUPDATA = 无限制契约
          AUTH_NO_UNDER_TIP_LIMIT_TIME_SKIP = 在线提示/首次玩---有剩余次数---服务器断网，本地时间（全部都有）
          AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE = 在线提示/首次玩---有剩余次数---服务器断网，本地时间（全部都有）
          AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE_ONLINE = 在线提示/首次玩---有剩余次数---服务器断网，本地时间（全部都有）
          AUTH_NO_UNDER_TIP_LIMIT_NOTIME_NOUPDATA = 无限制契约
          AUTH_NO_UNDER_AUTH_LIMIT_TIME = 只玩一小时--callback
          AUTH_PAY_AUTH = 支付界面支付按钮上面的"剩余天数和时间"的提示

           AUTH_FLOAT_SWITCH = 切换账号
           AUTH_FLOAT_AUTH = 更新角标 未实名或者半年不切换走这里
           AUTH_FLOAT_AUTH_DONE = 移除角标 更新玩家限制流量
           AUTH_FLOAT_UNDER_BAN_TIP_COUNT = 晚上22点到早上8点 显示剩余时间
           AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_TIP_COUNT = 晚上21:55分至22点的提示
         */
        public static final int AUTH_NO_REALNAME_BAN = 20001;
        /**
         * Base result codes use 20001–20014 but are declared out of numeric order, so the next
         * free base code is 20015; variants append a digit, for example 20003 gives 200031 and
         * 20007 gives 200071, 200072 and 200073.
         */
        public static final int AUTH_NO_UNDER_BAN_UPDATE = 20004;
        public static final int AUTH_NO_UNDER_BAN_NOUPDATE = 20005;

        public static final int AUTH_NO_REALNAME_TIP_LIMIT_TIME = 20003;
        public static final int AUTH_NO_REALNAME_TIP_LIMIT_TIME_SKIP = 200031;
        public static final int AUTH_NO_REALNAME_TIP_LIMIT_NOTIME = 20002;
        public static final int AUTH_NO_REALNAME_TIP_LIMIT_NOTIME_NOUPDATA = 200021;
        public static final int AUTH_NO_UNDER_TIP_LIMIT_TIME_SKIP = 200071;
        public static final int AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE = 200072;
        public static final int AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE_ONLINE = 200073;
        public static final int AUTH_NO_UNDER_TIP_LIMIT_NOTIME = 20006;
        public static final int AUTH_NO_UNDER_TIP_LIMIT_NOTIME_NOUPDATA = 200061;
        public static final int AUTH_NO_UNDER_AUTH_LIMIT_TIME = 20007;
        public static final int AUTH_PAY_AUTH = 20014;


        /**
         * The FLOAT codes take 20008–20013, between the tip codes and AUTH_PAY_AUTH at 20014.
         */
        public static final int AUTH_FLOAT_SWITCH = 20008;
        public static final int AUTH_FLOAT_AUTH = 20009;
        public static final int AUTH_FLOAT_AUTH_DONE = 20010;
        public static final int AUTH_FLOAT_UNDER_BAN_TIP_COUNT = 20011;
        public static final int AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_TIP_COUNT = 20012;
        public static final int AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_CHANGE_TIP_COUNT = 20013;

        public static final String AUTH_BUNDLE_KEY_ISPAY = "isPay";
        public static final String AUTH_BUNDLE_KEY_IN_GAME_AUTH = "inGameAuth";//游戏内认证信息显示


    }

    /**
     * Paths are relative and each starts with '/'; since the fields are not final, a reassignment
     * changes every address built from that field afterwards.
     */
    public static class URL {
        public static String IXRARO_AUTHENTION_UPSAVE = "/gateway/cyou/user/culture/ixraro/save.json";//实名认证本地化
        public static String IXRARO_USER_ORDER_VALIDATE = "/gateway/cyou/user/fcm/ixraro/orderValidate.json";
        public static String CHENGYOU_USER_ORDER_VALIDATE = "/gateway/cyou/user/fcm/cy/orderValidate.json";
        /**
         * Holds the same path as CHENGYOU_USER_ORDER_VALIDATE, so either constant yields the same
         * endpoint.
         */
        public static String ORDER_VALIDATE = "/gateway/cyou/user/fcm/cy/orderValidate.json";
        /**
         * Paths ending in '?' let query parameters be appended directly after them.
         */
        public static String ONLINE_REPORT = "/sink/save?";


        public static String AUTH_IDCARD = "/gateway/cyou/orangelo/account/phone/fillrealname.json";
        public static String PLATFORM_USER_REPORT = "/report?";//上报在线统计
        public static String PLATFORM_USER_ONLINETIME = "/onlinetime?";//获取在线时长
        public static String TOKEN_INFO = "/gateway/cyou/orangelo/account/phone/tokeninfo.json";//这个接口是获取用户的token信息

        public static String CYOU_AUTHENTION_UPSAVE = "/gateway/cyou/user/culture/cy/save.json";
        public static String CHECK_CHENGY_AUTH = "/gateway/cyou/user/culture/cy/get.json";//查询用户认证该接口获取该用户是否已经做过实名认证的操作
        public static String CHECK_CHANGY_AUTH = "/gateway/cyou/user/culture/ixraro/get.json";
        public static String FLOAT_ONLINE_CONFIG = "/gateway/cyou/sys/maintainmap/getValuesByKeys.json";//查询悬浮窗的配置接口


        /**
         * 根据不同的模式获取服务器路径
         */
        public static String getURL(int mode, String url) {
            // MODE_DEBUG gives 't', MODE_PRERELEASE gives 'y' and anything else gives nothing, so
            // getURL(MODE_DEBUG, TOKEN_INFO) puts 't' before the gateway host name and then
            // appends the token-info path unchanged.
            String modeString = mode == MODE_DEBUG ? "t" : mode == MODE_PRERELEASE ? "y" : "";
            // The host has no trailing slash, so a path beginning with '/' joins it with exactly
            // one separator.
            String urlPrefix = "https://" + modeString + "gateway.platform.example";
            return urlPrefix + url;
        }

        public static String getUserURL(int mode, String url) {
            // Only MODE_DEBUG gets a prefix here, 'test-'; MODE_PRERELEASE builds the same address
            // as MODE_RELEASE, unlike the other two builders.
            String modeString = mode == MODE_DEBUG ? "test-" : "";
            // This prefix already ends in '/', so a path that itself starts with '/' produces a
            // doubled slash in the result.
            String urlPrefix = "https://" + modeString + "cot.platform.example/cot/";
            return urlPrefix + url;
        }

        public static String getReportURL(int mode, String url) {
            // Uses the same mode mapping as getURL on the online host, whose prefix ends in
            // '/online', so '/report?' gives an address ending in '/online/report?'.
            String modeString = mode == MODE_DEBUG ? "t" : mode == MODE_PRERELEASE ? "y" : "";
            String urlPrefix = "https://" + modeString + "online.platform.example/online";
            return urlPrefix + url;
        }
    }

}
