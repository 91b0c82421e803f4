package com.ixraro.mgp.sdk.mbi.account.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * @description 用户行为的管理接口
 */
public interface CYSDKHandleAble {

    /**
     * 初始化
     * @param activity 在游戏中游戏主页的Activity
     * @param bundle   初始化参数
     * @param listener 初始化回调，通知游戏初始化状态
     */
    void init(final Activity activity, Bundle bundle, OnSdkResultListener listener);

    /**
     * 登录相关处理
     */
    void login();


    /**
     * 登出
     */
    void logout();

    /**
     * 切换账号
     */
    void switchUser();

    /**
     * 获取用户信息
     */
    Bundle getUserInfo(String extra);

    /**
     * 对SDK进行生命周期管理，一般是在游戏的主页Activity中调用
     */
    void onStart(Activity activity);
    /**
     * These are the other lifecycle callbacks that go with onStart. Unlike onStart, they receive
     * no Activity argument.
     */
    void onResume();
    void onStop();
    void onPause();
    void onDestroy();
    /**
     * token 过期
     */
    void onTokenFailure();

    /**
     * Application 创建时调用
     */
    void onAppCreate(Application application);

    /**
     * 启动客服中心
     */
    void serviceCenter(Activity mActivty);

    /**
     * 启动用户中心
     */
    void userCenter();

    /**
     * 唤起/隐藏悬浮球接口
     *
     * @param hide    是否隐藏
     * @param isLogin 是否已登录
     */
    void showFloatWindow(boolean hide, boolean isLogin, String extral);


}
