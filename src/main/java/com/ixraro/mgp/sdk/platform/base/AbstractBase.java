package com.ixraro.mgp.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * 渠道与插件的基类：PluginDispatcher 依次调用的生命周期与接口，默认不做任何事
 */
public abstract class AbstractBase {

    private Application application;
    private PlatformConfig config;
    private GameInfo gameInfo;
    private Activity activity;

    public void attachBaseContext(Context base) {
    }

    /**
     * 保存应用、配置与游戏信息后调用 onAppCreate()
     */
    public void onAppCreate(Application application, PlatformConfig config, GameInfo gameInfo) {
        this.application = application;
        this.config = config;
        this.gameInfo = gameInfo;
        onAppCreate();
    }

    protected void onAppCreate() {
    }

    /**
     * 保存当前Activity后调用 onCreate(Bundle)
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        onCreate(savedInstanceState);
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    public String name() {
        return getClass().getSimpleName();
    }

    public void onTerminate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void switchUser() {
    }

    public void userCenter() {
    }

    public void serviceCenter() {
    }

    public void showBindingView() {
    }

    public void isAuthention() {
    }

    public void otherVerify(boolean isClient, String otherName, String pluginId) {
    }

    public void tokenVerify(boolean success) {
    }

    public void enterServer() {
    }

    public void gameStarted() {
    }

    public void pay(String orderId, Goods goods) {
    }

    public void roleCreate() {
    }

    public void roleUpgrade() {
    }

    public void replaceOrder() {
    }

    public void fps(int fps) {
    }

    public void gameEvent(String event) {
    }

    public void killGame() {
    }

    public void channelExtend(String type, String info) {
    }

    public void baasTokenVerify(boolean loginCheck) {
    }

    public void certificationInfo(String info) {
    }

    public void certificationIntent() {
    }

    public Application getApplication() {
        return application;
    }

    public PlatformConfig getConfig() {
        return config;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public Activity getActivity() {
        return activity;
    }
}
