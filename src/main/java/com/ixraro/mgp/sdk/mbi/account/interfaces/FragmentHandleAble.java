package com.ixraro.mgp.sdk.mbi.account.interfaces;

import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.account.ui.LoadingDialogFragment;

/**
 * fragment 回调事件控制
 */
public interface FragmentHandleAble {
    /**
     * 登录结果回调接口
     * @param success true为登录成功，false为登录失败
     * @param uid 用户id
     * @param access_token 用户登录的access_token
     * @param status 账户状态是否正常，值为Y或N
     * @param cause 失败原因，登录成功时此字段为空
     * @param errorcode 错误码
     */
    void handleLoginResult(boolean success, String uid, String access_token, String status, String cause, String errorcode);

    /**
     * 协议确认
     * @param flag 1代表拒绝协议同意，0：代表登录协议同意
     *             透传字段
     */
    void handleAgreementSuccess(int flag,String openId,String access_Token, String refreshToken,String expiresTime,String status);

    /**
     * 注册成功的回调接口
     * @param userName 用户名
     * @param pwd 用户密码
     * @param phone 手机号
     */
    void onRegisterSuccess(String userName, String pwd, String phone);

    /**
     * 切换用户的回调接口
     * @param switchSuccess true为切换成功，false为切换失败
     * @param uid 用户id
     * @param access_token 用户登录的access_token
     * @param status 账户状态是否正常，值为Y或N
     * @param cause 失败原因，登录成功时此字段为空
     * @param errorcode 错误码
     */
    void handleSwitchUser(boolean switchSuccess, String uid, String access_token, String status, String cause, String errorcode);

    /**
     * 开始切换Dialog
     * @param tag Dialog标识
     * @param bundle 用来传递参数的bundle
     */
    void switchDialog(String tag, Bundle bundle);

    /**
     * 注册按钮按下回调接口
     */
    void onRegisterPress();

    /**
     * 关闭loading 框的接口
     */
    void dismissLoading();

    /**
     * 显示loading框的接口
     * @param content loading框的内容
     */
    void showLoading(String content,LoadingDialogFragment.OnCancelListener listener);

    /**
     * 查看支付记录
     */
    void onCallPayHistory();

    /**
     * dialog dismiss，finish activity
     */
    void finishActivity();
}
