/*
 * Wraps the anti-addiction flow behind a single instance. init sets up networking, toasts and
 * logging and caches the init parameters; then startAuth and activeAuth launch AuthActivity or
 * ActiveAuthActivity for a result. The host must forward its onActivityResult here, where each
 * result code becomes a call on one of the two static listeners and a change to an in-game
 * floating countdown. That countdown's listener and the recharge checks relaunch AuthActivity
 * through startFloatIntent under the same request code, so those screens report back through the
 * same switch. The activity field, set by startAuth, activeAuth and onStart, is the context for
 * all launches and preference reads, and onDestroy clears it.
 */
package com.ixraro.mgp.sdk.mbi.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixraro.mgp.sdk.mbi.authentication.bean.TokenInfo;
import com.ixraro.mgp.sdk.mbi.authentication.interfaces.CYAuthHandleAble;
import com.ixraro.mgp.sdk.mbi.authentication.interfaces.OnActiveAuthListener;
import com.ixraro.mgp.sdk.mbi.authentication.interfaces.OnSdkAuthListener;
import com.ixraro.mgp.sdk.mbi.authentication.interfaces.onYesOnclickListener;
import com.ixraro.mgp.sdk.mbi.authentication.network.AuthNetCenter;
import com.ixraro.mgp.sdk.mbi.authentication.service.ReportServiceHelp;
import com.ixraro.mgp.sdk.mbi.authentication.service.StatServiceHelp;
import com.ixraro.mgp.sdk.mbi.authentication.ui.ActiveAuthActivity;
import com.ixraro.mgp.sdk.mbi.authentication.ui.AuthActivity;
import com.ixraro.mgp.sdk.mbi.authentication.ui.widget.CustomDialog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.DateUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.toast.ToastUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.toast.style.ToastIxraRoStyle;
import com.ixraro.mgp.sdk.mbi.floatview.CYFloating;
import com.ixraro.mgp.sdk.mbi.floatview.CYFloatingView;
import com.ixraro.mgp.sdk.mbi.floatview.MagnetViewListener;
import com.ixraro.mgp.sdk.mbi.floatview.utils.CYContext;

/**
 * 防沉迷二次封装 --对外API接口
 */

public class CYAuthSDK implements CYAuthHandleAble {

    /**
     * 防沉迷入口对外回调接口
     */
    private static OnSdkAuthListener onSdkAuthListener;

    /**
     * Receives the outcome of activeAuth. It is set there, then called from the token response,
     * checkAuthInfo, checkUnderTime and the ActiveAuthActivity result branch.
     */
    private static OnActiveAuthListener onActiveAuthListener;

    /**
     * The last activity handed to startAuth, activeAuth or onStart. Launches, preference reads,
     * the dialog and StatServiceHelp all use it, so they depend on one of these calls having run
     * first; onDestroy sets it to null.
     */
    private Activity activity;

    /**
     * 未成年禁玩时间段提示框
     */
    private CustomDialog customDialog;

    /**
     * Steps run in order: the network layer is set up before requestSdkOnLineConfig uses it, and
     * the init parameters are cached before that request starts. The request is asynchronous, so
     * init returns before the config string is stored, and a failed request stores nothing.
     */
    @Override
    public void init(final Context context, boolean isDebug, final int sdkType, String gameId, String gameKey, String channelID, String gameVersion, String appPackageName, String none) {
        CYAuthLog.dd("init() start");
        //初始化网络层
        AuthNetCenter.getInstance().init(context, isDebug, gameId, gameKey, channelID, gameVersion, appPackageName);
        //初始化Toast
        ToastUtils.init(CYContext.getApplication(), new ToastIxraRoStyle(CYContext.getApplication()));
        //初始化Log
        CYAuthLog.setDebugLog(isDebug);
        //缓存初始化必要参数
        SharedPreferencesUtils.getInstance().saveInitParams(context, gameId, sdkType, appPackageName, none);
        //请求防沉迷是否在线
        AuthNetCenter.getInstance().requestSdkOnLineConfig(sdkType, new AuthNetCenter.OnRequestListener<String>() {
            // Only a successful request caches the raw server string. The closing log line is
            // written here, so it marks when the config is stored rather than when init returns.
            @Override
            public void onSuccess(String s) {
                //缓存 防沉迷是否在线
                SharedPreferencesUtils.getInstance().saveSdkOnLineConfig(context, s);
                CYAuthLog.dd("init() end");
            }

            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Launches AuthActivity with the caller's bundle plus inGameAuth=false. The outcome arrives
     * only when the host forwards its onActivityResult, and it is handled in the
     * AUTH_CALLBACK_REQUEST_CODE branch.
     */
    @Override
    public void startAuth(Activity context, Bundle bundle, OnSdkAuthListener onSdkAuthListener) {
        CYAuthLog.dd("startAuth() start");
        this.activity = context;
        // Stored in a static field so the result branch and the ban dialog, which run later, can
        // reach it. A later call replaces the earlier listener.
        CYAuthSDK.onSdkAuthListener = onSdkAuthListener;
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("inGameAuth", false);
        context.startActivityForResult(intent, Contants.Params.AUTH_CALLBACK_REQUEST_CODE);
        CYAuthLog.dd("startAuth() end");
    }

    /**
     * Verifies the account token with the server and maps the age data to a code: 0 for adults and
     * for other cases, 1 when no ID is entered, 2 for a minor who cannot edit, and 3 for a minor
     * who can edit. Codes 1 and 2 go through checkAuthInfo, which may open ActiveAuthActivity
     * instead of calling back.
     */
    @Override
    public void activeAuth(Activity context, Bundle authInfo, final OnActiveAuthListener onActiveAuthListener) {
        CYAuthLog.dd("activeAuth() start");
        this.activity = context;
        CYAuthSDK.onActiveAuthListener = onActiveAuthListener;
        // The device id comes from preferences, not from authInfo. The other values come from
        // authInfo, and any missing int reads as 0.
        String deviceId = SharedPreferencesUtils.getInstance().getDeviceId(context);
        String oid = authInfo.getString("oid");
        String token = authInfo.getString("token");
        int sdkType = authInfo.getInt("sdkType");
        String accTpe = authInfo.getString("accType");
        final int infoType = authInfo.getInt("infoType");
        // This is the same Bundle object, so checkAuthInfo adds its extras to the caller's bundle.
        final Bundle bundle = authInfo;

        //校验token获取动态防沉迷信息
        AuthNetCenter.getInstance().requestCYTokenInfo(context, sdkType, accTpe, oid, token, deviceId, new AuthNetCenter.OnRequestListener<TokenInfo>() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // The isAdult flag wins over age: when isAdult is 1, the code is 0 whatever the
                // age.
                if (tokenInfo.getIsAdult() == 1) {
                    onActiveAuthListener.authInfoSuccess(0, tokenInfo.getAge());
                } else {
                    int age = tokenInfo.getAge();
                    int canModified = tokenInfo.getCanModified();
                    // Age 0 is checked first, so an account with no ID info gets code 1 even
                    // though 0 is also under 18.
                    if (age == 0) { //未填写身份证信息
                        checkAuthInfo(1, infoType, bundle, tokenInfo, onActiveAuthListener);
                    } else if (age < 18 && canModified == 0) {//年龄小于18 且不能修改
                        checkAuthInfo(2, infoType, bundle, tokenInfo, onActiveAuthListener);
                    } else if (age < 18 && canModified == 1) { //小于18岁,且能修改
                        // Example: age 16 with canModified 1 reports code 3 directly and never
                        // opens ActiveAuthActivity.
                        onActiveAuthListener.authInfoSuccess(3, age);
                    } else { //其余情况
                        // Reached for ages of 18 and over. Minors whose canModified is neither 0
                        // nor 1 also land here and get code 0.
                        onActiveAuthListener.authInfoSuccess(0, age);
                    }
                }
            }

            @Override
            public void onFailed(String s) {
                // Passes the request's failure message straight through; no other state changes.
                onActiveAuthListener.authInfoFailed(s);
            }

            @Override
            public void onFinish() {

            }
        });

        CYAuthLog.dd("activeAuth() end");
    }

    /**
     * 校验 通过校验token 获取的防沉迷信息
     */
    private void checkAuthInfo(int authCode, int infoType, Bundle bundle, TokenInfo tokenInfo, OnActiveAuthListener onActiveAuthListener) {
        CYAuthLog.dd("checkAuthInfo() end");
        // infoType 0 reports the code at once. Any other value opens ActiveAuthActivity, whose
        // result later arrives in the AUTH_ACTIVE_CALLBACK_REQUEST_CODE branch of
        // onActivityResult.
        if (infoType == 0) {
            CYAuthLog.dd("checkAuthInfo() infoType ： " + infoType);
            onActiveAuthListener.authInfoSuccess(authCode, tokenInfo.getAge());
        } else {
            CYAuthLog.dd("checkAuthInfo() infoType Intent： " + infoType);
            // Uses the activity field saved by activeAuth rather than a parameter, so activeAuth
            // must have set it before the token response arrives.
            Intent intent = new Intent(activity, ActiveAuthActivity.class);
            bundle.putString("pi", tokenInfo.getPi());
            bundle.putInt("age", tokenInfo.getAge());
            bundle.putInt("authCode", authCode);
            //防沉迷服务器时间
            bundle.putLong("nowTimes", tokenInfo.getNowTime());
            // checkUnderTime reads an extra named nowTimes from the returned data and falls back
            // to the device clock only when that extra is absent.
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, Contants.Params.AUTH_ACTIVE_CALLBACK_REQUEST_CODE);
        }
    }

    /**
     * An account switch ends the countdown: the floating view is removed and StatServiceHelp is
     * stopped with the current activity.
     */
    @Override
    public void switchSuccess() {
        CYAuthLog.dd("switchSuccess()");
        stopFloatingService();
    }

    /**
     * Re-attaches the floating view to each started activity. onStop detaches it, so the two calls
     * must be paired for each activity.
     */
    @Override
    public void onStart(Activity context) {
        this.activity = context;
        CYFloating.getInstance().attach(context);
    }

    /**
     * Only forwards page resumes to ReportServiceHelp; the floating view is not touched here.
     */
    @Override
    public void onResume(Activity context, String pageName) {
        ReportServiceHelp.onResume(context, pageName);
    }

    @Override
    public void onStop(Activity context) {
        CYFloating.getInstance().detach(context);
        ReportServiceHelp.onStop(context);
    }

    @Override
    public void onDestroy() {
        // stopFloatingService must run before activity is cleared, because it passes activity to
        // StatServiceHelp.stop.
        stopFloatingService();

        // The dialog exists only after checkUnderTime has found the current time inside the ban
        // window.
        if (customDialog != null)
            customDialog.dismiss();
        activity = null;
    }

    /**
     * 停止 悬浮窗Service
     */
    private void stopFloatingService() {
        CYAuthLog.dd("stopFloatingService()");
        // Shared by several result codes, switchSuccess and onDestroy. It removes the view first,
        // then stops the stat service tied to the current activity.
        CYFloating.getInstance().remove();
        StatServiceHelp.stop(activity);
    }

    /**
     * 处理认证界面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CYAuthLog.dd("onActivityResult() requestCode resultCode: " + requestCode + "---" + resultCode);
        // Results from AuthActivity arrive here, whether it was launched by startAuth or by
        // startFloatIntent. Codes not listed are ignored.
        if (requestCode == Contants.Params.AUTH_CALLBACK_REQUEST_CODE) { //进入游戏入口 选择 回调
            switch (resultCode) {
                // The adult result tears the countdown down before notifying, whereas
                // AUTH_CALLBACK_SUCCESS leaves any running floating view alone.
                case Contants.Params.AUTH_CALLBACK_SUCCESS_ADULT:
                    stopFloatingService();
                    // Each case checks the static listener for null and only logs when it is
                    // missing. Side effects placed before the check still happen.
                    if (onSdkAuthListener == null) {
                        CYAuthLog.dd("onActivityResult()->onSdkAuthListener为空,resultCode=" + resultCode);
                        break;
                    }
                    onSdkAuthListener.authSuccess();

                    break;
                case Contants.Params.AUTH_CALLBACK_SUCCESS:
                    if (onSdkAuthListener == null) {
                        CYAuthLog.dd("onActivityResult()->onSdkAuthListener为空,resultCode=" + resultCode);
                        break;
                    }
                    onSdkAuthListener.authSuccess();
                    break;
                case Contants.Params.AUTH_CALLBACK_FAIL:
                    if (onSdkAuthListener == null) {
                        CYAuthLog.dd("onActivityResult()->onSdkAuthListener为空,resultCode=" + resultCode);
                        break;
                    }
                    onSdkAuthListener.authFail(false);
                    break;
                case Contants.Params.AUTH_CALLBACK_FAIL_TOKEN:
                    if (onSdkAuthListener == null) {
                        CYAuthLog.dd("onActivityResult()->onSdkAuthListener为空,resultCode=" + resultCode);
                        break;
                    }
                    onSdkAuthListener.authFail(true);
                    break;
                case Contants.Params.AUTH_CALLBACK_LOGOUT: //点击切换帐号 按钮
                    if (onSdkAuthListener == null) {
                        CYAuthLog.dd("onActivityResult()->onSdkAuthListener为空,resultCode=" + resultCode);
                        break;
                    }
                    onSdkAuthListener.authLogout();
                    break;
                case Contants.Params.AUTH_CALLBACK_SKIP_LIMIT:
                    // The floating view and StatServiceHelp start before the null check, so they
                    // run even when no listener is registered.
                    updateFloating(data);
                    StatServiceHelp.start(activity);
                    if (onSdkAuthListener == null) {
                        CYAuthLog.dd("onActivityResult()->onSdkAuthListener为空,resultCode=" + resultCode);
                        break;
                    }
                    onSdkAuthListener.authSuccess();
                    break;
                case Contants.Params.AUTH_CALLBACK_STOP_SERVER:
                    stopFloatingService();
                    break;
                case Contants.Params.AUTH_CALLBACK_UPDATE_FLOAT: // 充值成功
                    // A recharge success refreshes the countdown from the onLineTime extra, then
                    // may reopen the pay screen through checkIsContinuePay.
                    updateFloating(data);
                    checkIsContinuePay(data);
                    break;
                case Contants.Params.AUTH_CALLBACK_STOP_SERVER_CONTINUE_PAY: // 余额不足 达到时长 触发充值
                    stopFloatingService();
                    //未成年人 余额不足时,进行限制充值
                    int startType = Contants.Params.AUTH_START_TYPE_PAY;
                    // Reads price from data directly, so this result must carry an Intent; a
                    // missing price becomes 0.0.
                    double price = data.getDoubleExtra("price", 0.0);
                    // Reopens AuthActivity in pay mode under the same request code, so its outcome
                    // returns to this switch.
                    startFloatIntent(startType, price);
                    break;
                case Contants.Params.AUTH_CALLBACK_REMOVE_FLOAT:
                    // Removes only the view, unlike stopFloatingService, which also stops
                    // StatServiceHelp.
                    CYFloating.getInstance().remove();
                    break;
            }
        } else if (requestCode == Contants.Params.AUTH_ACTIVE_CALLBACK_REQUEST_CODE) {
            switch (resultCode) {
                case Contants.Params.AUTH_ACTIVE_CALLBACK_SUCCESS:
                    // Missing age or authCode extras read as 0. authCode 0 is the adult code,
                    // which also stops the countdown.
                    int age = data.getIntExtra("age", 0);
                    int authCode = data.getIntExtra("authCode", 0);
                    onActiveAuthListener.authInfoSuccess(authCode, age);
                    if (authCode == 0) //成年用户
                        stopFloatingService();
                    break;
                case Contants.Params.AUTH_ACTIVE_CALLBACK_CLOSE: //关闭Activity
                    int ageFail = data.getIntExtra("age", 0);
                    int authCodeFail = data.getIntExtra("authCode", 0);
                    // A close is reported through authClose instead of authInfoSuccess, with the
                    // same two extras.
                    onActiveAuthListener.authClose(authCodeFail, ageFail);
                    break;
                case Contants.Params.AUTH_ACTIVE_CALLBACK_UPDATE_FLOAT:
                    int ageCancel = data.getIntExtra("age", 0);
                    int authCodeCancel = data.getIntExtra("authCode", 0);
                    int noUnder = SharedPreferencesUtils.getInstance().getNoUnder(activity);
                    int noUnderTime = SharedPreferencesUtils.getInstance().getNoUnderTime(activity);
                    // Both cached values must be nonzero to keep the countdown going. Example:
                    // noUnder 1 and noUnderTime 90 start StatServiceHelp, check the ban window and
                    // refresh the float, while either one at 0 removes the float and reports
                    // success at once.
                    if (!(noUnder == 0 || noUnderTime == 0)) {
                        StatServiceHelp.start(activity);
                        // Inside the ban window, checkUnderTime shows the dialog and does not call
                        // onActiveAuthListener. updateFloating still runs after it either way.
                        checkUnderTime(data, ageCancel, authCodeCancel);
                        updateFloating(data);
                    } else {
                        CYFloating.getInstance().remove();
                        onActiveAuthListener.authInfoSuccess(authCodeCancel, ageCancel);
                    }
                    break;
                default:
                    // Any other result code reports code 0 with age 0.
                    onActiveAuthListener.authInfoSuccess(0, 0);
                    break;
            }
        }
    }

    /**
     * Starting and stopping the report service is delegated; no state in this class changes.
     */
    @Override
    public void startReportService(Activity context, String appID) {
        ReportServiceHelp.startService(context, appID);
    }

    @Override
    public void stopReportService(Activity context) {
        ReportServiceHelp.stopServicie(context);
    }

    /**
     * 是否处在未成年禁玩时间段
     *
     * @param data
     */
    private void checkUnderTime(Intent data, final int age, final int authCode) {
        // The server time passed back as nowTimes is preferred; the device clock is used only if
        // that extra is missing.
        long nowTime = data.getLongExtra("nowTimes", System.currentTimeMillis());
        String bandBegeinTime = SharedPreferencesUtils.getInstance().getBanStartTime(activity);
        String bandEndTime = SharedPreferencesUtils.getInstance().getBanEndTime(activity);
        // DateUtils decides using the ban start and end strings cached in preferences, and the
        // dialog shows those same strings.
        if (DateUtils.checkUnderTime(nowTime, bandBegeinTime, bandEndTime)) {
            customDialog = new CustomDialog(activity);
            // The dialog cannot be cancelled, so the only way out is the exit button. That button
            // dismisses the dialog and asks the host to log out through authLogout.
            customDialog.setCancelable(false);
            customDialog.setMessage(bandBegeinTime, bandEndTime);
            customDialog.setYesOnclickListener("退出游戏", new onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    customDialog.dismiss();
                    // The exit goes to the start listener, not the active one. If startAuth was
                    // never called, that listener is null and only the dialog closes.
                    if (onSdkAuthListener != null)
                        onSdkAuthListener.authLogout();
                }
            });
            customDialog.show();
        } else {
            onActiveAuthListener.authInfoSuccess(authCode, age);
        }
    }

    /**
     * 检查是否继续充值
     *
     * @param onGameCountDown
     */
    private void checkIsContinuePay(Intent onGameCountDown) {
        CYAuthLog.dd("checkIsContinuePay() start");
        // Needs the isPay extra to be present and true, and onLineTime above 0. Example: isPay
        // true with onLineTime 0 does nothing.
        if (onGameCountDown != null && onGameCountDown.hasExtra("isPay")) {
            boolean isPay = onGameCountDown.getBooleanExtra("isPay", false);
            int countTime = onGameCountDown.getIntExtra("onLineTime", 0);
            if (isPay && countTime > 0) {
                // Price defaults to 0 when missing and is passed to AuthActivity unchanged.
                double price = onGameCountDown.getDoubleExtra("price", 0);
                CYAuthLog.dd("checkIsContinuePay() price : " + price);
                int startType = Contants.Params.AUTH_START_TYPE_PAY;
                startFloatIntent(startType, price);
            }
        }
    }

    /**
     * 更新悬浮时间
     */
    private void updateFloating(Intent intent) {
        CYAuthLog.dd("updateFloating() start");
        // Any existing view is removed first, so a zero or missing onLineTime leaves no floating
        // view at all.
        CYFloating.getInstance().remove();
        final int onLineTime = intent.getIntExtra("onLineTime", 0);
        if (onLineTime > 0) {
            // authType picks the click text in showOnLineFloating and defaults to 0.
            final int type = intent.getIntExtra("authType", 0);
            //延迟0.2 s 显示悬浮窗
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onLineTime is multiplied by 60 before it reaches startTimer; for example, 30
                    // becomes 1800. The Handler is created on the calling thread, so that thread
                    // needs a Looper.
                    showOnLineFloating(onLineTime * 60, type);
                }
            }, 200L);
        }
    }

    /**
     * 显示在线悬浮窗
     *
     * @param totalTime
     */
    private void showOnLineFloating(long totalTime, int type) {
        CYAuthLog.dd("showOnLineFloating() totalTime type:" + totalTime + "-----" + type);
        /* 根据上线type 类型 确定悬浮窗点击类型: 200071 -> 1, 200073 -> 2, 其余 -> 0 */
        int viewClickType = CYFloating.VIEW_TEXT_AUTH;
        if (type == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_SKIP) {
            viewClickType = CYFloating.VIEW_TEXT_AUTH_UPDATE;
        } else if (type == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE_ONLINE) {
            viewClickType = CYFloating.VIEW_TEXT_SWITCH;
        }
        // Ban times are read each time the view is shown, so a changed cached window applies to
        // the next countdown.
        String bandBegeinTime = SharedPreferencesUtils.getInstance().getBanStartTime(activity);
        String bandEndTime = SharedPreferencesUtils.getInstance().getBanEndTime(activity);
        // The view is shown and configured, and its listener set, before startTimer is called.
        CYFloating.getInstance()
                .show()
                .setViewClickText(viewClickType)
                .setUnderTime(bandBegeinTime, bandEndTime)
                .listener(new MagnetViewListener() {
                    @Override
                    public void onClick(CYFloatingView magnetView) {
                        CYAuthLog.dd("CYFloating onClick :" + magnetView.getViewClickType());
                        int startType = 0;
                        double price = 0;
                        // A click opens the switch flow only for VIEW_TEXT_SWITCH; both other
                        // click texts open the auth flow.
                        if (magnetView.getViewClickType() == CYFloating.VIEW_TEXT_SWITCH) {
                            startType = Contants.Params.AUTH_START_TYPE_FLOAT_USER_SWITCH;
                        } else {
                            startType = Contants.Params.AUTH_START_TYPE_FLOAT_USER_AUTH;
                        }
                        startFloatIntent(startType, price);
                    }

                    @Override
                    public void onRemove(CYFloatingView magnetView) {

                    }

                    @Override
                    public void onTimerTenWarning(CYFloatingView magnetView) {
                        CYAuthLog.dd("CYFloating onTimerTenWarning");
                        // The ten-warning pair only shows and then hides the view; neither event
                        // launches a screen.
                        CYFloating.getInstance().showFloating();
                    }

                    @Override
                    public void onTimerTenWarningDone(CYFloatingView magnetView) {
                        CYAuthLog.dd("CYFloating onTimerTenWarningDone");
                        CYFloating.getInstance().hideFloating();
                    }

                    @Override
                    public void onTimerDone(CYFloatingView magnetView) {
                        CYAuthLog.dd("CYFloating onTimerDone");
                        // When the timer ends, the view is removed before AuthActivity opens with
                        // the done start type. Price stays 0 for every launch that is not a
                        // payment.
                        CYFloating.getInstance().remove();
                        int startType = Contants.Params.AUTH_START_TYPE_FLOAT_DONE_AUTH;  //倒计时

                        double price = 0;
                        startFloatIntent(startType, price);
                    }

                    @Override
                    public void onBanFiveWarning(CYFloatingView magnetView) {
                        CYAuthLog.dd("CYFloating onBanFiveWarning");
                        // The ban warning and ban end open AuthActivity without removing the view.
                        int startType = Contants.Params.AUTH_START_TYPE_FLOAT_BAN_FIVE_WARNING;
                        double price = 0;
                        startFloatIntent(startType, price);
                    }

                    @Override
                    public void onBanDone(CYFloatingView magnetView) {
                        CYAuthLog.dd("CYFloating onBanDone");
                        int startType = Contants.Params.AUTH_START_TYPE_FLOAT_BAN_DONE;
                        double price = 0;
                        startFloatIntent(startType, price);
                    }
                })
                .startTimer(totalTime);
    }

    /**
     * 包含充值、余额不足充值、倒计时 前缀
     *
     * @param startType 启动类型 包含充值、余额不足、倒计时
     * @param price
     */
    private void startFloatIntent(int startType, double price) {
        // Rebuilds the launch from cached account values instead of the original bundle: uid gets
        // the account id and oid the auth uid. It depends on the activity field being set.
        CYAuthLog.dd("startFloatIntent start()" + startType);
        Intent floatIntent = new Intent(activity, AuthActivity.class);
        floatIntent.putExtra("uid", SharedPreferencesUtils.getInstance().getAuthAccountId(activity));
        floatIntent.putExtra("oid", SharedPreferencesUtils.getInstance().getAuthUid(activity));
        floatIntent.putExtra("token", SharedPreferencesUtils.getInstance().getAuthToken(activity));
        floatIntent.putExtra("price", price);
        floatIntent.putExtra("startType", startType);
        floatIntent.putExtra("inGameAuth", false);
        floatIntent.putExtra("sdkType", SharedPreferencesUtils.getInstance().getSdkType(activity));
        floatIntent.putExtra("accType", SharedPreferencesUtils.getInstance().getAccountType(activity));
        // Always uses AUTH_CALLBACK_REQUEST_CODE, so every float-triggered screen reports back
        // through the first branch of onActivityResult.
        activity.startActivityForResult(floatIntent, Contants.Params.AUTH_CALLBACK_REQUEST_CODE);
    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and class initialization
     * runs that creation only once.
     */
    private static class SingerHolder {
        private static CYAuthSDK INSTANCE = new CYAuthSDK();
    }

    /**
     * 防止通过反射创建实例
     */
    private CYAuthSDK() {
        // While the holder is still initializing, getInstance returns null, so the first
        // construction passes. Any later construction, such as one through reflection, finds the
        // instance and throws.
        if (CYAuthSDK.getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    /**
     * 获取实例
     */
    public static CYAuthHandleAble getInstance() {
        // Returns the interface type, so callers see only the CYAuthHandleAble methods.
        return CYAuthSDK.SingerHolder.INSTANCE;
    }
}
