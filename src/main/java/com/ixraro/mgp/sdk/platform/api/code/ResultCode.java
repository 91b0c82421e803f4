/*
 * Enumerates the result codes and messages reported back to the game for payment, login, init,
 * exit, user switching, history, goods, gateway, authentication, plugin, BaaS, permission, channel
 * and certification events. Each constant holds a fixed code and message. parser turns a raw
 * integer back into its constant through an explicit switch, and toString renders both fields.
 * Codes cluster by feature, with four- and five-digit codes such as 4010 to 4016 after INIT_FAILED
 * and 60020 to 60023 after BAASFAILED.
 */
package com.ixraro.mgp.sdk.platform.api.code;

/**
 * 回调码
 */
public enum ResultCode {

    /**
     * 充值成功
     */
    PAY_SUCCESS(100, "支付成功"),

    /**
     * 充值失败
     */
    PAY_FAILED(101, "支付失败"),

    /**
     * 充值取消
     */
    PAY_CANCEL(102, "支付取消"),

    /**
     * 创建订单失败
     */
    PAY_CREATE_ORDER_FAILED(103, "创建订单失败"),

    /**
     * 注销
     */
    LOGOUT(200, "注销"),

    /**
     * 登录成功
     */
    LOGIN_SUCCESS(300, "登录成功"),

    /**
     * 登录失败
     */
    LOGIN_FAILED(301, "登录失败"),

    /**
     * 登录取消
     */
    LOGIN_CANCEL(302, "登录取消"),

    /**
     * 初始化成功
     */
    INIT_SUCCESS(400, "初始化成功"),

    /**
     * 初始化失败
     */
    INIT_FAILED(401, "初始化失败"),

    /**
     * These init failures use four-digit codes that start with 401 and have no doc comments. Their
     * messages name what failed, such as 4013 for a network error.
     */
    INIT_FAILED_4010(4010, "参数配置初始化失败"),

    INIT_FAILED_4011(4011, "是否强更协议失败"),

    INIT_FAILED_4012(4012, "强更异常"),

    INIT_FAILED_4013(4013, "网络错误"),

    INIT_FAILED_4014(4014, "渠道初始化失败"),

    INIT_FAILED_4015(4015, "未知错误"),

    INIT_FAILED_4016(4016, "渠道初始化异常"),

    /**
     * 确认退出
     */
    EXIT_GAME(500, "确认退出游戏"),

    /**
     * 渠道无退出框
     */
    EXIT_GAME_DIALOG(501, "退出游戏，渠道无对话框"),


    /**
     * 切换用户成功
     */
    SWITCH_USER_SUCCESS(600, "切换用户成功"),

    /**
     * 切换用户失败
     */
    SWITCH_USER_FAILED(601, "切换用户失败"),
    /**
     * 查询充值记录成功
     */
    PAY_HISTORY_SUCCESS(700, "获取充值记录成功"),

    /**
     * 查询充值记录失败
     */
    PAY_HISTORY_FAILED(701, "获取充值记录失败"),

    /**
     * 后台设置的商品信息
     */
    GOODS_SUCCESS(800, "获取商品列表成功"),

    /**
     * 801 reports that fetching the goods list failed; it pairs with GOODS_SUCCESS at 800.
     */
    GOODS_FAILED(801, "获取商品列表失败"),

    /**
     * 获取网关成功
     */
    HOST_SUCCESS(1101, "获取网关成功"),

    /**
     * 获取网关失败
     */
    HOST_FAILED(1102, "获取网关失败"),


    /**
     * 认证结果
     */
    AUTH_SUCCESS(1103, "实名认证请求"),
    /**
     * 插件请求接口结果返回
     */
    PLUGINRESULT(1107, "插件请求接口结果返回"),

    /**
     * 请求失败
     */
    BAASFAILED(6002, "请求失败"),
    /**
     * 请求成功
     */
    BAASSUCCESS(6003, "请求成功"),
    /**
     * 渠道登录失败
     */
    BAASFAILED_60020(60020, "渠道登录失败"),
    /**
     * 渠道登录取消
     */
    BAASFAILED_60021(60021, "渠道登录取消"),
    /**
     * 数据异常
     */
    BAASFAILED_60022(60022, "数据异常"),
    /**
     * 未知错误
     */
    BAASFAILED_60023(60023, "未知错误"),
    /**
     * 全部授权成功
     */
    PERMISSION_SUCCESS(1201, "全部授权成功"),
    /**
     * 部分授权成功
     */
    PERMISSION_SUCCESS_PART(1202, "部分授权成功"),
    /**
     * 授权失败
     */
    PERMISSION_FAILED(1203, "授权失败"),
    /**
     * 永久拒绝授权
     */
    PERMISSION_FAILED_ISFOREVER(1204, "永久拒绝授权"),
    /**
     * 取消设置授权
     */
    PERMISSION_FAILED_CANCEL(1205, "取消设置授权"),

    /**
     * 渠道扩展
     */
    CHANNEL_EXTEND(1301, "渠道扩展"),

    /**
     * 认证结果
     */
    CERTIFICATE_SUCCESS(1401, "认证结果成功"),

    /**
     * 1402 reports a failed certification result and pairs with CERTIFICATE_SUCCESS at 1401.
     */
    CERTIFICATE_FAILED(1402, "认证结果失败"),

    /**
     * The lone semicolon ends the constant list; new constants go above it, each with a matching
     * case in parser.
     */
    ;

    /**
     * The value compared against integers received from outside; parser relies on every code being
     * distinct, which holds for all constants listed.
     */
    private final int code;
    /**
     * Human-readable text used by toString and getMessage; it plays no part in lookup.
     */
    private final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Maps a raw integer to its constant through a hand-written switch rather than scanning
     * values(), so every constant needs its own case here, and each has one. For example,
     * parser(4013) returns INIT_FAILED_4013 and parser(1301) returns CHANNEL_EXTEND.
     */
    public static ResultCode parser(int code) {
        switch (code) {
            case 100:
                return ResultCode.PAY_SUCCESS;
            case 101:
                return ResultCode.PAY_FAILED;
            case 102:
                return ResultCode.PAY_CANCEL;
            case 103:
                return ResultCode.PAY_CREATE_ORDER_FAILED;
            case 200:
                return ResultCode.LOGOUT;
            case 300:
                return ResultCode.LOGIN_SUCCESS;
            case 301:
                return ResultCode.LOGIN_FAILED;
            case 302:
                return ResultCode.LOGIN_CANCEL;
            case 400:
                return ResultCode.INIT_SUCCESS;
            case 401:
                return ResultCode.INIT_FAILED;
            case 500:
                return ResultCode.EXIT_GAME;
            case 501:
                return ResultCode.EXIT_GAME_DIALOG;
            case 600:
                return ResultCode.SWITCH_USER_SUCCESS;
            case 601:
                return ResultCode.SWITCH_USER_FAILED;
            case 700:
                return ResultCode.PAY_HISTORY_SUCCESS;
            case 701:
                return ResultCode.PAY_HISTORY_FAILED;
            case 800:
                return ResultCode.GOODS_SUCCESS;
            case 801:
                return ResultCode.GOODS_FAILED;
            case 1101:
                return ResultCode.HOST_SUCCESS;
            case 1102:
                return ResultCode.HOST_FAILED;
            case 1103:
                return ResultCode.AUTH_SUCCESS;
            case 1107:
                return ResultCode.PLUGINRESULT;
            case 1201:
                return ResultCode.PERMISSION_SUCCESS;
            case 1202:
                return ResultCode.PERMISSION_SUCCESS_PART;
            case 1203:
                return ResultCode.PERMISSION_FAILED;
            case 1204:
                return ResultCode.PERMISSION_FAILED_ISFOREVER;
            case 1205:
                return ResultCode.PERMISSION_FAILED_CANCEL;
            case 1301:
                return ResultCode.CHANNEL_EXTEND;
            case 1401:
                return ResultCode.CERTIFICATE_SUCCESS;
            case 1402:
                return ResultCode.CERTIFICATE_FAILED;
            // 4010 ~ 4016 初始化失败
            case 4010:
                return ResultCode.INIT_FAILED_4010;
            case 4011:
                return ResultCode.INIT_FAILED_4011;
            case 4012:
                return ResultCode.INIT_FAILED_4012;
            case 4013:
                return ResultCode.INIT_FAILED_4013;
            case 4014:
                return ResultCode.INIT_FAILED_4014;
            case 4015:
                return ResultCode.INIT_FAILED_4015;
            case 4016:
                return ResultCode.INIT_FAILED_4016;
            case 6002:
                return ResultCode.BAASFAILED;
            case 6003:
                return ResultCode.BAASSUCCESS;
            case 60020:
                return ResultCode.BAASFAILED_60020;
            case 60021:
                return ResultCode.BAASFAILED_60021;
            case 60022:
                return ResultCode.BAASFAILED_60022;
            case 60023:
                return ResultCode.BAASFAILED_60023;
            // Unknown codes, such as 402 or 1104, yield null rather than an exception, so callers
            // must check the result before calling getCode or getMessage.
            default:
                return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Formats the code and message, so PAY_SUCCESS prints as Result{code=100, message='支付成功'}
        // instead of the constant name.
        return "Result{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
