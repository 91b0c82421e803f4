/*
 * Shows the anti-addiction tip dialog. Its arguments Bundle decides which of the switch, close and
 * skip controls appear, what the tip text is, and whether a 10-second countdown runs. Clicks go to
 * the host through fragmentHandleAble: enter the game with authSuccess, switch user, finish the
 * activity, or move to the "AUTH" dialog after rewriting the Bundle's UI flags. Countdown ticks
 * post messages to timerHandler, which rewrites the switch button text with the seconds left. The
 * timer stops on close, on the update click and in onDetach.
 */
package com.ixraro.mgp.sdk.mbi.authentication.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.authentication.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.service.ReportServiceHelp;
import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CountDownTimer;
import com.ixraro.mgp.sdk.mbi.authentication.utils.ResourcesUtil;

/**
 * 防沉迷 ui
 */
public class AuthTipFragment extends BaseDialogFragment implements View.OnClickListener {

    /** 页面跳转参数 */
    private Bundle bundle;

    /** 关闭按钮 */
    private ImageButton close_btn;
    /** 认证提示 */
    private TextView tip_tv;
    /** 认证二次提示 */
    private Button again_btn;
    /** 认证提示 */
    private Button switch_btn;
    /** 跳过ly */
    private LinearLayout skip_ly;
    /** 跳过btn */
    private Button skip_btn;
    /** 实名认证类型 */
    private int authType;
    /** 游戏登录上线时间 */
    private int onLineTime;
    /** 游戏内启动 */
    private boolean isInGameAuth;
    /** 启动方式 */
    private int startType;
    /** 倒计时 */
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_auth_dialog_tip_dialog"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each view id is resolved from its resource name at runtime.
        close_btn = (ImageButton) view
                .findViewById(ResourcesUtil.getId("mgp_sdk_auth_tip_root_tip_close_ImageButton"));
        // 内容
        tip_tv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_tip_tv"));
        // 切换账号
        switch_btn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_tip_switch_Button"));
        // 跳过
        skip_ly = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_tip_skip_ly"));

        skip_btn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_tip_skip_Button"));
        // 继续认证
        again_btn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_tip_skip_again_Button"));

        close_btn.setOnClickListener(this);
        switch_btn.setOnClickListener(this);
        skip_btn.setOnClickListener(this);
        again_btn.setOnClickListener(this);

        // The arguments Bundle is kept so that switchDialogAuth can mutate it and the click
        // handlers can pass it to the host.
        bundle = getArguments();
        // Missing keys read as 0 or false.
        authType = bundle.getInt("authType");
        isInGameAuth = bundle.getBoolean("inGameAuth");
        startType = bundle.getInt("startType");

        // setUi must come after the fields are read, because it branches on authType, and
        // showSkipBtnUI reads startType and the bundle field.
        setUi(bundle);

    }

    private void setUi(Bundle bundle) {
        // 切换账号按钮正常显示
        switch_btn.setClickable(true);

        boolean authSwitch = bundle.getBoolean("uiTipSwitch");
        boolean authCLOSE = bundle.getBoolean("uiTipCLOSE");
        boolean authSkip = bundle.getBoolean("uiTipSkip");

        if (authSwitch) {
            switch_btn.setVisibility(View.VISIBLE);
            showSwitchBtnUI(bundle);
        } else {
            switch_btn.setVisibility(View.GONE);
        }
        if (authCLOSE) {
            close_btn.setVisibility(View.VISIBLE);
        } else {
            close_btn.setVisibility(View.GONE);
        }
        if (authSkip) {
            skip_ly.setVisibility(View.VISIBLE);
            showSkipBtnUI();
        } else {
            skip_ly.setVisibility(View.GONE);
        }

        // Without the key, onLineTime stays at the field default of 0, and that value is what
        // authSuccess receives.
        if (bundle.containsKey("onLineTime")) {
            onLineTime = bundle.getInt("onLineTime");
        }

        // If tipTv is absent, the text from the layout stays. Only these two authTypes parse the
        // tip as HTML.
        if (bundle.containsKey("tipTv")) {
            if (authType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE_ONLINE
                    || authType == Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_TIME_SKIP) {
                tip_tv.setText(Html.fromHtml(bundle.getString("tipTv")));
            } else {
                tip_tv.setText(bundle.getString("tipTv"));
            }
        }
        // A countdown starts only when uiTipCount is true and authType is one of these three
        // values. Any other authType shows no timer.
        if (bundle.containsKey("uiTipCount") && bundle.getBoolean("uiTipCount")) {
            if (authType == Contants.Params.AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_TIP_COUNT) {
                CYAuthLog.d("禁止时间前五分钟警告,10S提示");
                startButtonTimer();
            } else if (authType == Contants.Params.AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_CHANGE_TIP_COUNT) {
                // ResourcesUtil.getString returns an int resource id, which is why the text goes
                // through getActivity().getString.
                String content = getActivity().getString(ResourcesUtil.getString("mgp_sdk_auth_5_warning"));
                switch_btn.setText(content);
                CYAuthLog.d("禁止时间前五分钟警告,立即更新实名信息");
                startButtonTimer();
            } else if (authType == Contants.Params.AUTH_FLOAT_UNDER_BAN_TIP_COUNT) {
                String content = getActivity().getString(ResourcesUtil.getString("mgp_sdk_auth_10_logout"));
                // The button starts at 10 seconds to match the timer length. It is made
                // unclickable so the user waits for the automatic user switch in onFinish.
                switch_btn.setText(String.format(content, 10));
                switch_btn.setClickable(false);
                CYAuthLog.d("开启倒计时,10秒后,自动退出游戏");
                startButtonTimer();
            }
        }

    }

    /**
     * 设置跳过按钮的UI
     */
    private void showSkipBtnUI() {
        // A pay start labels the skip button as continue-pay, and any other start labels it as
        // skip.
        int skipText = startType == Contants.Params.AUTH_START_TYPE_PAY ? ResourcesUtil
                .getString("mgp_sdk_auth_pay_continue")
                : ResourcesUtil.getString("mgp_sdk_auth_skip_auth");
        skip_btn.setText(skipText);
        if (bundle.containsKey("tipAgain")) {
            // A caller-supplied tipAgain replaces the default into-auth label.
            again_btn.setText(bundle.getString("tipAgain"));
        } else {
            again_btn.setText(ResourcesUtil.getString("mgp_sdk_auth_into_auth"));
        }
    }

    /**
     * 设置切换账号按钮UI
     */
    private void showSwitchBtnUI(Bundle bundle) {
        if (bundle.containsKey("tipSwitch")) {
            // A caller-supplied tipSwitch replaces the default switch label.
            switch_btn.setText(bundle.getString("tipSwitch"));
        } else {
            switch_btn.setText(ResourcesUtil.getString("mgp_sdk_auth_switch"));
        }
    }

    /**
     * 按钮倒计时
     */
    private void startButtonTimer() {
        CYAuthLog.d("防沉迷提醒-> 按钮倒计时开始");
        // The null check keeps a second call from starting another timer. Because stopTimer sets
        // the field to null, a later call can start a new one.
        if (countDownTimer == null) {
            // The timer runs for 10000 ms and ticks every 1000 ms.
            countDownTimer = new CountDownTimer(10000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Only the ban countdown updates the button on each tick. The other two
                    // countdown types just wait for onFinish.
                    if (authType == Contants.Params.AUTH_FLOAT_UNDER_BAN_TIP_COUNT) {
                        Message msg = new Message();
                        // arg1 = 1 marks the message as a countdown update for timerHandler. The
                        // cast applies before the division, so 9500 ms becomes 9 seconds.
                        msg.arg1 = 1;
                        Bundle b = new Bundle();
                        b.putInt("millisUntilFinished", (int) millisUntilFinished / 1000);
                        msg.setData(b);
                        timerHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFinish() {
                    // When the timer ends, the ban type switches the user. The two warning types
                    // finish the activity, for example 10 seconds after the warning appears unless
                    // it was stopped.
                    if (authType == Contants.Params.AUTH_FLOAT_UNDER_BAN_TIP_COUNT) {
                        CYAuthLog.d("防沉迷提醒->10秒倒计时自动退出游戏 authSwitchUser()");
                        AuthUtils.AuthBiLog("authTip", "auto_logout_game");
                        fragmentHandleAble.authSwitchUser();
                    } else {
                        CYAuthLog.d("防沉迷提醒->提醒页面关闭 finishActivity()");
                        fragmentHandleAble.finishActivity();
                    }
                }
            };
            countDownTimer.start();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_auth_tip_root_tip_close_ImageButton")) {
            AuthUtils.AuthBiLog("authTip", "close");
            // The activity is finished first and the timer stopped afterwards, so no later tick or
            // finish callback fires.
            fragmentHandleAble.finishActivity();
            stopTimer();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_auth_tip_switch_Button")) {
            // These three authTypes make the switch button an enter-game action. The change-tip
            // type opens the auth dialog, and every other type switches user.
            if (authType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE_ONLINE
                    || authType == Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_NOTIME_NOUPDATA
                    || authType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_NOTIME_NOUPDATA) {
                CYAuthLog.d("防沉迷提醒->点击进入游戏 : authType = " + authType + ",onLineTime = " + onLineTime);
                AuthUtils.AuthBiLog("authTip", "enter_game");
                fragmentHandleAble.authSuccess(authType, onLineTime, isInGameAuth, bundle);
            } else if (authType == Contants.Params.AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_CHANGE_TIP_COUNT) {
                CYAuthLog.d("防沉迷提醒->点击立即更新实名信息按钮");
                AuthUtils.AuthBiLog("authTip", "update_auth");
                switchDialogAuth();
                // The timer is stopped so its onFinish does not finish the activity while the auth
                // dialog is shown.
                stopTimer();
            } else {
                CYAuthLog.d("防沉迷提醒->点击切换账号按钮");
                AuthUtils.AuthBiLog("authTip", "switch_account");
                // The report service is stopped before the host switches the user.
                ReportServiceHelp.stopServicie(getActivity());
                fragmentHandleAble.authSwitchUser();
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_auth_tip_skip_Button")) {
            CYAuthLog.d("防沉迷提醒->点击跳过或继续支付按钮 authType : " + authType + ",isInGameAuth = "
                    + isInGameAuth);
            // Only the event label depends on startType; both cases call authSuccess.
            if (startType == Contants.Params.AUTH_START_TYPE_PAY) {
                AuthUtils.AuthBiLog("authTip", "continue_pay");
            } else {
                AuthUtils.AuthBiLog("authTip", "jump");
            }
            fragmentHandleAble.authSuccess(authType, onLineTime, isInGameAuth, bundle); // 跳过也进入游戏
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_auth_tip_skip_again_Button")) {
            // tipAgain only selects which event label is logged; both paths open the auth dialog.
            if (bundle != null && bundle.containsKey("tipAgain")) {
                CYAuthLog.d("防沉迷提醒->点击更新实名认证按钮");
                AuthUtils.AuthBiLog("authTip", "update_auth");
            } else {
                CYAuthLog.d("防沉迷提醒->点击立即实名登记按钮");
                AuthUtils.AuthBiLog("authTip", "goto_auth");
            }
            switchDialogAuth();
        }

    }

    /**
     * 切换到实名认证页面
     */
    private void switchDialogAuth() {
        // These three keys are the ones AuthIDFragment.setUi reads: close shown, switch hidden and
        // the centered title.
        bundle.putBoolean("uiAuthClose", true);
        bundle.putBoolean("uiAuthSwitch", false);
        bundle.putBoolean("uiAuthLeft", false);
        // A missing authAgain reads as false.
        boolean authAgain = bundle.getBoolean("authAgain");
        int tipResId = ResourcesUtil.getString("mgp_sdk_auth_under_age_tip11");
        AuthUtils.setAuthTextView(getActivity(), bundle, authAgain, tipResId);
        // The Bundle, now carrying the new UI flags, is handed to the host under the name "AUTH".
        fragmentHandleAble.switchDialog("AUTH", bundle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping the timer here keeps ticks from reaching timerHandler after detach, where
        // getActivity() would return null.
        stopTimer();
    }

    /**
     * 取消倒计时
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            // Setting the field to null as well as cancelling lets startButtonTimer create a fresh
            // timer later.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The anonymous Handler subclass is created with the no-argument constructor, so it uses the
     * looper of the thread that builds this fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only countdown messages are handled. Each formats the remaining seconds into the
            // 10_logout text on the switch button.
            if (msg.arg1 == 1) {
                int time = msg.getData().getInt("millisUntilFinished");
                String content = getActivity().getString(ResourcesUtil.getString("mgp_sdk_auth_10_logout"));
                switch_btn.setText(String.format(content, time));
            }
        }

    };

}
