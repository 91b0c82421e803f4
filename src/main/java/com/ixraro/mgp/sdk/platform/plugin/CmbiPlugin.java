/*
 * Forwards SDK plugin events to the MbiCenter analytics singleton. The constructor initializes
 * MbiCenter with the app key, channel, app and SDK versions and the device id, so every
 * MbiCenter.getInstance() call here depends on that constructor having run first. The logging
 * methods each call the matching MbiCenter method, except fps, which does nothing. pageBtn and
 * sdkInterface are further gated by a stored new-MBI switch. Of the lifecycle hooks, only onStop,
 * onResume and onDestroy are forwarded, and the remaining overrides are empty.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.Cmbi;

/**
 * cmbi插件
 */
public class CmbiPlugin extends AbstractPlugin implements Cmbi {
    /**
     * Kept only to look up the new-MBI switch in pageBtn and sdkInterface.
     */
    private Context mContext;

    public CmbiPlugin(Context ctx, PlatformConfig config) {
        mContext = ctx;
        MbiCenter.init(ctx, config.getParam().getAppKey(), config.getParam().getCmbiChannelId(), config.getAppVersionName(), config.getSdkConfig().getVersionName(), config.getDeviceId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void startLog() {
        MbiCenter.getInstance().start();
    }

    @Override
    public void loginBtnLog() {
        MbiCenter.getInstance().loginBtn();
    }

    @Override
    public void loginLog(String way, int code, String msg) {
        // Arguments pass through unchanged; this class adds no checks or defaults.
        MbiCenter.getInstance().login(way, code, msg);
    }

    @Override
    public void payBtnLog(int type, String money, int code, String msg) {
        MbiCenter.getInstance().payBtn(type, money, code, msg);
    }

    @Override
    public void registerBtnLog() {
        MbiCenter.getInstance().registerBtn();
    }

    @Override
    public void registerLog(String way) {
        MbiCenter.getInstance().register(way);
    }

    @Override
    public void crashError(String type, String content) {
        MbiCenter.getInstance().CrashError(type, content);
    }

    /**
     * Frame rates are accepted here but never reported.
     */
    @Override
    public void fps(int fps) {
    }

    @Override
    public void pageBtn(String type, String msg) {
        //仅在新版MBI开关打开时上报
        if (MbiNumberSharePreUtils.getInstance(mContext).getNewMbiSwicth())
            MbiCenter.getInstance().pageBtn(type, msg);
    }

    @Override
    public void sdkInterface(String method, String msg) {
        //仅在新版MBI开关打开时上报
        if (MbiNumberSharePreUtils.getInstance(mContext).getNewMbiSwicth())
            MbiCenter.getInstance().sdkInterface(method, msg);
    }

    @Override
    public void auth(String type, String msg) {
        MbiCenter.getInstance().auth(type, msg);
    }

    @Override
    public void gameStarted() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void switchUser() {
    }

    @Override
    protected void onAppCreate() {

    }

    @Override
    public void login() {
    }

    @Override
    public void pay(String tag, Goods goods) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Stop, resume and destroy reach MbiCenter, while onStart, onPause and onRestart do
        // nothing in this class.
        MbiCenter.getInstance().onStop();
    }

    @Override
    public void onResume() {
        MbiCenter.getInstance().onResume();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        MbiCenter.getInstance().onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void gameEvent(String msg) {
        // The super call runs first, then the event is reported together with the current game
        // user id from getGameInfo().
        super.gameEvent(msg);
        MbiCenter.getInstance().gameEvent(getGameInfo().getGameUid(), msg);
    }

    @Override
    public void userCenter() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void replaceOrder() {

    }

    @Override
    public void serviceCenter() {

    }

    @Override
    public void roleCreate() {

    }

    @Override
    public void roleUpgrade() {

    }

    @Override
    public void tokenVerify(boolean success) {

    }

    @Override
    public void enterServer() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
