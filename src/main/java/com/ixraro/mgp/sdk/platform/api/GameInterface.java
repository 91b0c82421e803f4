package com.ixraro.mgp.sdk.platform.api;

import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.bean.Goods;

import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏对外接口
 */
public interface GameInterface {

    /**
     * 检测插件是否存在
     *
     * @param key 插件key
     * @return true 插件存在；false 插件不存在或调用错误
     */
    boolean pluginAvailable(String key);

    /**
     * 走平台SDK的api相关接口
     *
     * @param code 以后扩展用
     */
    boolean apiAvailable(int code);

    /**
     * 走平台SDK的api相关接口
     *
     * @param apiCode API
     */
    boolean apiAvailable(ApiCode apiCode);


    /**
     * 初始化SDK
     *
     * @param callback 结果回调
     */
    void initSDK(OnResultCallback callback);

    /**
     * 获取GS的域名信息
     */
    void getHost();

    /**
     * 获取后台设置的商品信息
     */
    void goodsData();

    /**
     * 用户登录
     */
    void login();

    /**
     * 切换用户
     */
    void switchUser();

    /**
     * 用户注销
     */
    void logout();

    /**
     * 退出，在onBackPressed中使用
     */
    void exit();

    /**
     * 账号防沉迷认证
     */
    void isAuthention();

    /**
     * 道具支付
     *
     * @param goodsId    商品id
     * @param goodsName  道具名字
     * @param goodsPrice 道具价格
     * @param count      购买数量
     */
    void pay(String goodsId, String goodsName, int goodsPrice, int count);

    /**
     * 商品支付
     *
     * @param goodsId  商品
     * @param count    购买数量
     * @param serialNo 序号
     */
    void pay(Goods goodsId, int count, int serialNo);



    /**
     * 游戏虚拟币请求接口（JSON形式）
     *
     * @param transactionId 游戏方的订单ID
     * @param goodsId       游戏方传给频道的商品ID
     * @param json          其余参数
     */
    void currencyReqMetJson(String transactionId, String goodsId, String json);

    /**
     * 游戏虚拟币请求接口
     *
     * @param transactionId 游戏方的订单ID
     * @param goodsId       游戏方传给频道的商品ID
     * @param params        其余参数
     */
    void currencyReqMet(String transactionId, String goodsId, String... params);


    /**
     * 用户进入服务器
     *
     * @param serverid
     * @param servername
     */
    void enterServer(int serverid, String servername);

    /**
     * 显示绑定界面
     */
    void showBindingView();

    /**
     * 显示充值记录界面
     */
    void payHistoryView();

    /**
     * 补单，游戏充值后订单未正常交付时调用
     */
    void replaceOrder();

    /**
     * 财付通 + 微信SDK授权窗口
     */
    void tokenVerify(boolean support, String weChatAppID, String weChatAppUniversalLink, String weChatAppSecret);


    /**
     * 某些渠道需要游戏给出的其它信息，JSON格式的字符串
     *
     * @param otherVerifys
     */
    void otherVerify(String otherVerifys);

    /**
     * 创建角色
     *
     * @param roleId
     * @param roleName
     * @param balance
     * @param vip
     */
    void roleCreate(String roleId, String roleName, int balance, long vip);

    /**
     * 角色升级
     *
     * @param roleLevel
     */
    void roleUpgrade(int roleLevel);

    /**
     * 角色登录接口
     *
     * @param roleName
     * @param roleId
     * @param level
     * @param serverName
     * @param serverId
     * @param vipLevel
     * @param roleCreateTime 角色创建时间
     */
    void gameStarted(String roleName, String roleId, int level, String serverName, int serverId, int vipLevel, long roleCreateTime);

    /**
     * 游戏进度事件上报
     *
     * @param progress
     */
    void gameEvent(String progress);

    /*****************************************************以下为针对WGAB***************************************************/

    /**
     * 针对WGAB 接入用
     */
    void fps(int fps);

    /**
     * 针对WGAB 接入用，结束游戏
     */
    void killGame();

    /***************************************************以下为游戏内部接口******************************************************/

    /**
     * 打开实名认证窗口
     */
    void certificationIntent();

    /**
     * 传入认证信息
     *
     * @param userInfo 身份信息json String{"cardName":"张三","cardCode":"310110xxxxxxxxxxxx"}
     */
    void certificationInfo(String userInfo);

    /**
     * 进入服务中心页面
     */
    void serviceCenter();

    /**
     * 进入用户中心页面
     */
    void userCenter();

    /**
     * 获取充值记录
     *
     * @param page     请求页码
     * @param pageSize 每页条数
     */
    void payHistory(int page, int pageSize);

    /**
     * 传入OpenID 和 sign
     *
     * @param haoID
     * @param sign
     */
    void channelExtend(String haoID, String sign);

    /**
     * 页面提示信息
     *
     * @param toastText
     */
    void showToast(String toastText);

    /**
     * 权限二次申请弹出框
     */
    void permissionReRequest(String cancel, String isForever, String title, String setting, boolean forceSet, String... permission);

    /**
     * @param productId 商品ID
     * @param price     商品价格（元）
     * @param sign      服务器签名
     * @param ext       扩展字段
     * @param orderNo   订单号
     */
    void payWilful(String productId, double price, String sign, int ext, int orderNo);

    /***************************************************以下为BaaS接口***********************************************************************/

    /**
     * token登录
     */
    void baasTokenVerify(boolean logincheck);


    /**
     * 所有请求相关接口
     *
     * @param HttpType    请求方式
     * @param apiType     Api接口类型
     * @param commandCode 调用接口前缀
     * @param commandData Api接口三级分类
     * @param isLogin     toke
     */
    void callFunctionBaas(int HttpType, String apiType, String commandCode, boolean logincheck, Map<String, String> commandData, JSONObject jsonObject, boolean isLogin);
}
