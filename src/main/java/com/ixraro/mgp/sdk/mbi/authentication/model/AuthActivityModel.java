/*
 * Runs a real-name and age check for one game launch and tells the view which screen or exit comes
 * next. initData copies the launch extras into fields and sends the flow either to a token-info
 * lookup (loginAuthStart) or to an order check (payAuthStart). Each async callback reads switch
 * values kept by SharedPreferencesUtils. It then either calls a finish method on AuthActivityView,
 * or writes tip text into the Bundle held in the bundle field and passes it with a dialog id to
 * handleSwitchDialog. Minor and unverified accounts may trigger a further online-time request, and
 * the JSON status it returns chooses the tip wording. initData must run first, since every other
 * method reads the fields it sets.
 */
package com.ixraro.mgp.sdk.mbi.authentication.model;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.authentication.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.bean.OrderValidate;
import com.ixraro.mgp.sdk.mbi.authentication.bean.TokenInfo;
import com.ixraro.mgp.sdk.mbi.authentication.network.AuthNetCenter;
import com.ixraro.mgp.sdk.mbi.authentication.ui.view.AuthActivityView;
import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.DateUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one launch: initData fills the fields once and all later callbacks read
 * them, so calling initData again overwrites the values the pending callbacks will see.
 */
public class AuthActivityModel {
    /**
     * Receives every outcome of the flow: a finish call, the loading view show and dismiss, or a
     * dialog id together with the Bundle.
     */
    private AuthActivityView authActivityView;
    /**
     * Holds the Bundle given to initData. Tip strings, flags and onLineTime are put into it before
     * each handleSwitchDialog call, so keys written by an earlier branch stay in it.
     */
    private Bundle bundle;
    private String deviceId;
    private String oid;
    private String uid;
    /**
     * Order amount; it is sent with the order check and handed to finishStopServiceContinuePay.
     */
    private double price;
    /**
     * Launch route. Bundle.getInt gives 0 when the key is absent, and this value steers branches
     * in initData and in every callback.
     */
    private int startType;
    private int sdkType;
    private String accType;
    private String token;
    /**
     * True for a re-check during play. It sends a pay launch through the token lookup instead of
     * the order check and changes several endings.
     */
    private boolean isInGameAuth = false;

    public AuthActivityModel(AuthActivityView authActivityView) {
        this.authActivityView = authActivityView;
    }

    /**
     * Branch order matters here. The view's floatingStartType test runs first, so a start type it
     * treats as floating never reaches the switch-account or pay tests. Missing string extras come
     * back null from Bundle.getString, and missing numbers come back 0.
     */
    public void initData(Activity activity, Bundle bundle) {
        this.bundle = bundle;
        // The device id comes from preferences, not from the Bundle, and both network requests
        // send it.
        deviceId = SharedPreferencesUtils.getInstance().getDeviceId(activity);
        startType = bundle.getInt("startType");
        oid = bundle.getString("oid");
        uid = bundle.getString("uid");
        price = bundle.getDouble("price");
        token = bundle.getString("token");
        isInGameAuth = bundle.getBoolean("inGameAuth");
        sdkType = bundle.getInt("sdkType", 0);
        accType = bundle.getString("accType");

        if (authActivityView.floatingStartType(startType)) {
            CYAuthLog.d("initData（）: 悬浮条入口");
            loginAuthStart(activity);
        } else {
            if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_USER_SWITCH) {
                CYAuthLog.d("initData（）: 悬浮条入口切换帐号");
                // The switch-account entry makes no network call: it only sets the tip and opens
                // the switch dialog.
                bundle.putString("tipTv", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_tip04")));
                authActivityView.handleSwitchDialog(Contants.Params.AUTH_FLOAT_SWITCH, bundle);
            } else if (startType == Contants.Params.AUTH_START_TYPE_LOGIN) {
                CYAuthLog.d("initData（）: 登录");
                loginAuthStart(activity);
            } else {
                // This test comes before the plain pay test. An in-game pay re-check first
                // re-reads token info. It reaches payAuthStart later only through
                // checkIsPayContinue with limit false, which is the isAdult path.
                if (isInGameAuth && startType == Contants.Params.AUTH_START_TYPE_PAY) {
                    CYAuthLog.d("initData（）: 支付--认证后状态改变");
                    loginAuthStart(activity);
                } else if (startType == Contants.Params.AUTH_START_TYPE_PAY) {
                    CYAuthLog.d("initData（）: 支付");
                    payAuthStart(activity);
                } else {
                    CYAuthLog.d("initData（）: 其他默认放行");
                    // Any other start type is let through without checks.
                    authActivityView.finishContinue();
                }
            }
        }
    }

    /**
     * Issues the token-info request and returns at once. The code returned by requestCYTokenInfo
     * is then passed to showLoadingView, and onFinish dismisses that view. All routing happens in
     * onSuccess, driven by isAdult, pi, age, birthday and canModified.
     */
    private void loginAuthStart(final Activity activity) {
        String requestCode = AuthNetCenter.getInstance().requestCYTokenInfo(activity, sdkType, accType,
                oid, token, deviceId, new AuthNetCenter.OnRequestListener<TokenInfo>() {
                    @Override
                    public void onSuccess(TokenInfo tokenInfo) {
                        CYAuthLog.d("loginAuthStart onSuccess()," + "TokenInfo:" + tokenInfo.toString());
                        // Start params are saved here only for a login launch; payAuthStart saves
                        // them itself on the pay route.
                        if (startType == Contants.Params.AUTH_START_TYPE_LOGIN) {
                            SharedPreferencesUtils.getInstance().saveStartParams(activity, oid, uid, token, sdkType, accType);
                        }

                        // pi is trimmed before it is saved and before the 'N' and empty tests, so
                        // a pi of only whitespace counts as empty.
                        String pi = tokenInfo.getPi().trim();
                        SharedPreferencesUtils.getInstance().savePI(activity, pi);
                        int isAdult = tokenInfo.getIsAdult();
                        int age = tokenInfo.getAge();
                        // isAdult == 1 wins over every other field; such an account goes straight
                        // to checkIsPayContinue with limit false.
                        if (isAdult == 1) {
                            checkIsPayContinue(activity, false);
                        } else if ("N".equals(pi) || "".equals(pi)
                                || age == 0 || TextUtils.isEmpty(tokenInfo.getBirthday())) {
                            // An account counts as unverified when pi is 'N' or empty, or age is
                            // 0, or the birthday is empty. The noRealName and noRealNameTime
                            // switches then choose the outcome.
                            int noRealName = SharedPreferencesUtils.getInstance().getNoRealName(activity);
                            int noRealNameTime = SharedPreferencesUtils.getInstance().getNoRealNameTime(activity);
                            CYAuthLog.d("loginAuthStart() 未实名账号 noRealName:" + noRealName);
                            CYAuthLog.d("loginAuthStart() 未实名账号 noRealNameTime:" + noRealNameTime);
                            // authAgain is true for pi 'N', or for an empty pi with a positive
                            // age. Example: pi '' with age 20 gives true; pi '' with age 0 gives
                            // false.
                            boolean authAgain = (age > 0 && "".equals(pi)) || "N".equals(pi);
                            // noRealName 0 lets the account in, 1 blocks it with a dialog and 2
                            // limits it. Any value outside these, or 2 with a noRealNameTime other
                            // than 0 or 1, also lets it in.
                            if (noRealName == 0) {
                                authActivityView.finishContinue();
                            } else if (noRealName == 1) {
                                AuthUtils.setAuthTextView(activity, bundle, authAgain, ResourcesUtil.getString("mgp_sdk_auth_tourist_tip02"));
                                authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_REALNAME_BAN, bundle);
                            } else if (noRealName == 2 && noRealNameTime == 0) {
                                bundle.putString("tipTv", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_tip05")));
                                if (tokenInfo.getCanModified() == 0) {
                                    bundle.putBoolean("authAgain", authAgain);
                                    authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_NOTIME, bundle);
                                } else {
                                    bundle.putString("tipSwitch", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_ok")));
                                    authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_NOTIME_NOUPDATA, bundle);
                                }
                            } else if (noRealName == 2 && noRealNameTime == 1) {
                                if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_USER_AUTH) {
                                    AuthUtils.setAuthTextView(activity, bundle, authAgain, ResourcesUtil.getString("mgp_sdk_auth_tourist_tip02"));
                                    authActivityView.handleSwitchDialog(Contants.Params.AUTH_FLOAT_AUTH, bundle);
                                } else if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_DONE_AUTH) {
                                    AuthUtils.setAuthTextView(activity, bundle, authAgain, ResourcesUtil.getString("mgp_sdk_auth_tourist_tip00"));
                                    authActivityView.handleSwitchDialog(Contants.Params.AUTH_FLOAT_AUTH_DONE, bundle);
                                } else {
                                    noRealNameOnLine(activity, authAgain);
                                }
                            } else {
                                authActivityView.finishContinue();
                            }
                        } else {
                            // Reached for a verified account whose isAdult is not 1. An age below
                            // 18 is handled by the noUnder switches; 18 or more falls to the
                            // endings further down.
                            if (age < 18) {
                                int noUnder = SharedPreferencesUtils.getInstance().getNoUnder(activity);
                                int noUnderTime = SharedPreferencesUtils.getInstance().getNoUnderTime(activity);
                                CYAuthLog.d("loginAuthStart() 未成年 noUnder:" + noUnder);
                                CYAuthLog.d("loginAuthStart() 未成年 noUnderTime:" + noUnderTime);
                                // noUnder 0 lets the minor in through checkIsPayContinue with
                                // limit true. That flag is what lets an in-game pay re-check end
                                // with finishStopServiceContinuePay.
                                if (noUnder == 0) {
                                    checkIsPayContinue(activity, true);
                                } else if (noUnder == 1 && tokenInfo.getCanModified() == 0) {
                                    bundle.putString("tipTv", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip06")));
                                    authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_UNDER_BAN_UPDATE, bundle);
                                } else if (noUnder == 1 && tokenInfo.getCanModified() == 1) {
                                    bundle.putString("tipTv", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip07")));
                                    authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_UNDER_BAN_NOUPDATE, bundle);
                                } else if (noUnder == 2 && noUnderTime == 0) {
                                    bundle.putString("tipTv", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip08")));
                                    if (tokenInfo.getCanModified() == 0) {
                                        bundle.putString("tipAgain", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_skip_update")));
                                        authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_NOTIME, bundle);
                                    } else {
                                        bundle.putString("tipSwitch", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_ok")));
                                        authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_NOTIME_NOUPDATA, bundle);
                                    }
                                } else if (noUnder == 2 && noUnderTime == 1) {
                                    // noUnder 2 with noUnderTime 1 goes to showUnderLimitTimeUI,
                                    // which may query remaining play time.
                                    showUnderLimitTimeUI(tokenInfo, activity);
                                } else {
                                    authActivityView.finishContinue();
                                }
                            } else {
                                // Endings at age 18 or more: in-game re-checks outside pay remove
                                // the float, floating auth entries stop the service, and
                                // everything else continues as adult. An in-game pay re-check
                                // therefore reaches adultContinue here.
                                if (isInGameAuth && startType != Contants.Params.AUTH_START_TYPE_PAY) {
                                    authActivityView.finishRemoveFloat();
                                } else if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_USER_AUTH ||
                                        startType == Contants.Params.AUTH_START_TYPE_FLOAT_DONE_AUTH) {
                                    authActivityView.finishStopService();
                                } else {
                                    authActivityView.adultContinue();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // The failure code arrives as a string. Only '20016' is reported as a
                        // token failure; any other error is reported as a general failure. Both
                        // pass the current startType.
                        if (error.equals("20016")) {
                            CYAuthLog.d("loginAuthStart onFailed（）: 20016 token失效");
                            authActivityView.finishFail(Contants.Params.AUTH_CALLBACK_FAIL_TOKEN, startType);
                        } else {
                            CYAuthLog.d("loginAuthStart onFailed（）: 回调失败");
                            authActivityView.finishFail(Contants.Params.AUTH_CALLBACK_FAIL, startType);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the loading view that loginAuthStart opened with the request
                        // code.
                        authActivityView.dismissLoadingView();
                    }
                });
        authActivityView.showLoadingView(requestCode);
    }

    /**
     * Decides what follows an accepted account. limit is true only on the minor path with noUnder
     * 0. Example: for such a minor, an in-game pay re-check ends with
     * finishStopServiceContinuePay(price); the same launch for an adult (limit false) runs
     * payAuthStart and so the order check.
     */
    private void checkIsPayContinue(Activity activity, boolean limit) {
        CYAuthLog.d( " checkIsPayContinue start()");
        if (startType == Contants.Params.AUTH_START_TYPE_PAY && isInGameAuth && limit) {
            authActivityView.finishStopServiceContinuePay(price);
        } else {
            if (startType == Contants.Params.AUTH_START_TYPE_PAY) {
                CYAuthLog.d( " checkIsPayContinue Pay start()");
                payAuthStart(activity);
            } else if (authActivityView.floatingStartType(startType)) {
                authActivityView.finishStopService();
            } else {
                CYAuthLog.d( " checkIsPayContinue Continue start()");
                authActivityView.adultContinue();
            }
        }
    }

    /**
     * 显示未成年用户登录限制时长后的认证页UI
     */
    private void showUnderLimitTimeUI(TokenInfo tokenInfo, Activity activity) {
        CYAuthLog.d("showUnderLimitTimeUI start（）startType = " + startType);
        // Reads the status saved by an earlier noUnderOnLine call. Only the floating branches
        // below use it, and they make no network request.
        int underOnLineTimeStatus = SharedPreferencesUtils.getInstance().getUnderOnLineTimeStatus(activity);
        // In-game re-checks always query remaining play time, whatever the start type.
        if (isInGameAuth) {
            CYAuthLog.d("showUnderLimitTimeUI 二次认证结果未成年登录流程开始");
            noUnderOnLine(activity, tokenInfo.getCanModified(), tokenInfo.getNowTime());
        } else if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_USER_AUTH) {
            bundle.putString("tipTv", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_under_age_tip11")));
            authActivityView.handleSwitchDialog(Contants.Params.AUTH_FLOAT_AUTH, bundle);
        } else {
            // canModified 1 picks the NoChange floating variants and canModified 0 the Change
            // ones. A canModified other than 0 or 1, or a start type not listed, ends in the
            // online-time query below.
            if (tokenInfo.getCanModified() == 1
                    && (startType == Contants.Params.AUTH_START_TYPE_FLOAT_DONE_AUTH
                    || startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_DONE)) {
                setUnderFloatingNoChange(activity, underOnLineTimeStatus);
            } else if (tokenInfo.getCanModified() == 1
                    && (startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_FIVE_WARNING)) {
                showUnderFiveWarningUI(activity, Contants.Params.AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_TIP_COUNT);
            } else if (tokenInfo.getCanModified() == 0
                    && (startType == Contants.Params.AUTH_START_TYPE_FLOAT_DONE_AUTH
                    || startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_DONE)) {
                setUnderFloatingChange(activity, underOnLineTimeStatus);
            } else if (tokenInfo.getCanModified() == 0
                    && (startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_FIVE_WARNING)) {
                showUnderFiveWarningUI(activity, Contants.Params.AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_CHANGE_TIP_COUNT);
            } else {
                CYAuthLog.d("showUnderLimitTimeUI start（）登录流程开始");
                noUnderOnLine(activity, tokenInfo.getCanModified(), tokenInfo.getNowTime());
            }
        }
    }

    /**
     * 未实名登录流程
     * fcm =  0
     * times: 剩余游戏时长（单位分钟）
     */
    private void noRealNameOnLine(final Activity activity, final boolean authAgain) {
        // Stores the fcm type before asking the server for remaining time, using type 0 and the
        // app key from preferences. A zero code with status 101, 102 or 103 shows a timed tip, and
        // other statuses show the limit dialog. A non-zero code, a JSON error or a request failure
        // lets the player in. This request opens no loading view.
        CYAuthLog.d("noRealNameOnLine start()");
        SharedPreferencesUtils.getInstance().saveFcmType(activity, 0);
        CYAuthLog.d("noRealNameOnLine start() fcm");
        String appKey = SharedPreferencesUtils.getInstance().getAppKey(activity);
        CYAuthLog.d("noRealNameOnLine start() appKey = " + appKey);
        AuthNetCenter.getInstance().getOnLineTime(activity, oid, 0, appKey, new AuthNetCenter.OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                CYAuthLog.d("noRealNameOnLine result = " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONObject info = object.getJSONObject("info");
                        int status = info.getInt("status");
                        if (status == 101 || status == 102 || status == 103) {
                            // times is in minutes. It is stored raw as onLineTime and multiplied
                            // by 60 for secondToTime; for example, 90 becomes 5400 seconds.
                            int times = info.getInt("times");
                            bundle.putInt("onLineTime", times);
                            String tipOnline = String.format(activity.getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_tip01")), DateUtils.secondToTime(times * 60));
                            bundle.putString("tipTv", tipOnline);
                            bundle.putBoolean("authAgain", authAgain);
                            authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_TIME_SKIP, bundle);
                        } else {
                            AuthUtils.setAuthTextView(activity, bundle, authAgain, ResourcesUtil.getString("mgp_sdk_auth_tourist_tip03"));
                            authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_TIME, bundle);
                        }
                    } else {
                        authActivityView.finishContinue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CYAuthLog.e("noRealNameOnLine e = " + e.getMessage());
                    authActivityView.finishContinue();
                }
            }

            @Override
            public void onFailed(String error) {
                CYAuthLog.d( "noRealNameOnLine onFailed()  message = " + error);
                //异常放行
                authActivityView.finishContinue();
            }


            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 未成年登录流程
     * fcm =  1
     */
    private void noUnderOnLine(final Activity activity, final int canModified, final long nowServiceTime) {
        // Sends the same request as noRealNameOnLine but with type 1. canModified and the server
        // time come from the token info and only decide which UI builder runs.
        CYAuthLog.d("noUnderOnLine start()");
        SharedPreferencesUtils.getInstance().saveFcmType(activity, 1);
        CYAuthLog.d("noUnderOnLine start() fcm");
        String appKey = SharedPreferencesUtils.getInstance().getAppKey(activity);
        CYAuthLog.d("noUnderOnLine start() appKey " + appKey);
        AuthNetCenter.getInstance().getOnLineTime(activity, oid, 1, appKey, new AuthNetCenter.OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                CYAuthLog.d("noUnderOnLine result = " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONObject info = object.getJSONObject("info");
                        int status = info.getInt("status");
                        // times is read before any status test, so a response without it is
                        // treated like malformed JSON and lets the player in.
                        int times = info.getInt("times");
                        // The ban-window bounds come from preferences, not from this response.
                        String start = SharedPreferencesUtils.getInstance().getBanStartTime(activity);
                        String end = SharedPreferencesUtils.getInstance().getBanEndTime(activity);
                        CYAuthLog.d("noUnderOnLine startTime = " + start);
                        CYAuthLog.d("noUnderOnLine endTime = " + end);
                        // The saved status is what showUnderLimitTimeUI later passes to the
                        // floating tip builders.
                        SharedPreferencesUtils.getInstance().saveUnderOnLineTimeStatus(activity, status);
                        if (canModified == 1) {
                            setUnderNoChangedUi(activity, status, start, end, nowServiceTime, times);
                        } else {
                            setUnderChangedUi(activity, status, start, end, nowServiceTime, times);
                        }
                    } else {
                        authActivityView.finishContinue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CYAuthLog.e("noUnderOnLine e = " + e.getMessage());
                    authActivityView.finishContinue();
                }
            }

            @Override
            public void onFailed(String error) {
                CYAuthLog.d("noUnderOnLine onFailed() message " + error);
                authActivityView.finishContinue();
            }


            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Builds the tip for a minor with canModified 1. The test order sets priority: being inside
     * the stored ban window beats any status, then comes 203, then 204 or 205, then 102 or 103,
     * then a default. The start and end strings must be at least two characters long, or substring
     * throws.
     */
    private void setUnderNoChangedUi(Activity activity, int status, String startTime, String endTime, long nowServiceTime, int times) {
        CYAuthLog.d("setUnderNoChangedUi start() status = " + status);
        int authUnderSwitch;
        String timeTip;
        if (DateUtils.checkUnderTime(nowServiceTime, startTime, endTime)) {
            authUnderSwitch = Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE;
            // The first two characters of each stored bound fill the two format slots; for
            // example, a start beginning '22' gives '22'.
            timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip09")),
                    startTime.substring(0, 2), endTime.substring(0, 2));
        } else if (status == 203) {
            authUnderSwitch = Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE;
            // Uses the same tip as the ban-window case, with 22 and 8 passed as the two values
            // instead of the stored bounds.
            timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip09")), 22, 8);
        } else if (status == 204 || status == 205) {
            authUnderSwitch = Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE;
            // Status 205 selects '法定' with '3', and 204 selects '非法定' with '1.5'.
            String egal = status == 205 ? "法定" : "非法定";
            String point = status == 205 ? "3" : "1.5";
            timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip00")), egal, point);
        } else {
            if (status == 102 || status == 103) {
                // Only 102 and 103 use the ONLINE dialog and set onLineTime and tipSwitch.
                authUnderSwitch = Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE_ONLINE;
                String egal = status == 103 ? "法定" : "非法定";
                String point = status == 103 ? "3" : "1.5";
                // A positive times is converted as minutes; a value of 0 or less shows the fixed
                // '60分钟' text.
                String timeLine = times > 0 ? DateUtils.secondToTime(times * 60) : "60分钟";
                timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip01")), egal, point, timeLine);
                bundle.putInt("onLineTime", times);
                String tipSwitch;
                String tipInto = activity.getString(ResourcesUtil.getString("mgp_sdk_auth_tip_into"));
                // A pay launch gets the pay_continue label, and any other launch gets the tip_into
                // label.
                if (startType == Contants.Params.AUTH_START_TYPE_PAY) {
                    tipSwitch = activity.getString(ResourcesUtil.getString("mgp_sdk_auth_pay_continue"));
                } else {
                    tipSwitch = tipInto;
                }
                bundle.putString("tipSwitch", tipSwitch);
            } else {
                // Any other status, 101 included, falls to the tip07 text.
                authUnderSwitch = Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE;
                timeTip = activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip07"));
            }
        }
        CYAuthLog.d("setUnderNoChangedUi start() timeTip = " + timeTip);
        // tipTv is written after the branch, so every path overwrites any earlier tip in the
        // Bundle.
        bundle.putString("tipTv", timeTip);
        authActivityView.handleSwitchDialog(authUnderSwitch, bundle);
    }

    /**
     * Mirrors setUnderNoChangedUi for any canModified other than 1. It keeps the same priority
     * order but uses AUTH_NO_UNDER_AUTH_LIMIT_TIME for the blocking cases and different tip
     * resources.
     */
    private void setUnderChangedUi(Activity activity, int status, String startTime, String endTime, long nowServiceTime, int times) {
        CYAuthLog.d("setUnderChangedUi start() status = " + status);
        int authUnderSwitch;
        String timeTip;
        if (DateUtils.checkUnderTime(nowServiceTime, startTime, endTime)) {
            authUnderSwitch = Contants.Params.AUTH_NO_UNDER_AUTH_LIMIT_TIME;
            timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip03")),
                    startTime.substring(0, 2), endTime.substring(0, 2));
        } else if (status == 203) {
            authUnderSwitch = Contants.Params.AUTH_NO_UNDER_AUTH_LIMIT_TIME;
            timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip03")), 22, 8);
        } else if (status == 204 || status == 205) {
            authUnderSwitch = Contants.Params.AUTH_NO_UNDER_AUTH_LIMIT_TIME;
            String egal = status == 205 ? "法定" : "非法定";
            String point = status == 205 ? "3" : "1.5";
            timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip04")), egal, point);
        } else {
            //状态码102与103只是提示的字段不同(1.5小时   3小时)
            if (status == 102 || status == 103) {
                // Unlike the no-change version, 102 and 103 here open the skip dialog and add the
                // skip-update label as tipAgain, not a tipSwitch label.
                authUnderSwitch = Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_SKIP;
                String egal = status == 103 ? "法定" : "非法定";
                String point = status == 103 ? "3" : "1.5";
                String timeLine = times > 0 ? DateUtils.secondToTime(times * 60) : "60分钟";
                timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip05")), egal, point, timeLine);
                bundle.putString("tipAgain", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_skip_update")));
                bundle.putInt("onLineTime", times);
            } else {
                authUnderSwitch = Contants.Params.AUTH_NO_UNDER_AUTH_LIMIT_TIME;
                timeTip = activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip06"));
            }
        }
        CYAuthLog.d("setUnderChangedUi start() timeTip = " + timeTip);
        bundle.putString("tipTv", timeTip);
        authActivityView.handleSwitchDialog(authUnderSwitch, bundle);
    }

    /**
     * 悬浮条入口未成年用户提示（canModified 为 0）
     */
    private void setUnderFloatingChange(Activity activity, int status) {
        // status is the value stored by an earlier noUnderOnLine call. 103 gives the '法定' and '3'
        // wording; any other value gives '非法定' and '1.5'.
        CYAuthLog.d("setUnderFloatingChange start() status = " + status);
        String timeTip;
        // A ban-done entry ignores status and shows the fixed tip06 text.
        if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_DONE) {
            timeTip = activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip06"));
        } else {
            String egal = status == 103 ? "法定" : "非法定";
            String point = status == 103 ? "3" : "1.5";
            timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip10")), egal, point);
        }
        CYAuthLog.d("setUnderFloatingChange start() timeTip = " + timeTip);
        bundle.putString("tipTv", timeTip);
        authActivityView.handleSwitchDialog(Contants.Params.AUTH_NO_UNDER_AUTH_LIMIT_TIME, bundle);
    }

    /**
     * 悬浮条入口未成年用户提示（canModified 为 1）
     */
    private void setUnderFloatingNoChange(Activity activity, int status) {
        // Follows setUnderFloatingChange step for step, but with the tip11 and tip12 texts and the
        // ban tip-count dialog.
        CYAuthLog.d("setUnderFloatingNoChange start() status = " + status);
        String timeTip;
        if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_DONE) {
            timeTip = activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip11"));
        } else {
            String egal = status == 103 ? "法定" : "非法定";
            String point = status == 103 ? "3" : "1.5";
            timeTip = String.format(activity.getResources().getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip12")), egal, point);
        }
        CYAuthLog.d("setUnderFloatingNoChange start() timeTip = " + timeTip);
        bundle.putString("tipTv", timeTip);
        authActivityView.handleSwitchDialog(Contants.Params.AUTH_FLOAT_UNDER_BAN_TIP_COUNT, bundle);
    }

    /**
     * 显示禁玩时段预警提示
     *
     * @param activity Activity
     */
    private void showUnderFiveWarningUI(Activity activity, int authFloatUnderBanFiveWarningTipCount) {
        // Builds the warning only from the stored ban-window bounds, using their first two
        // characters. The caller passes the dialog id, choosing the change or no-change tip count
        // by canModified.
        CYAuthLog.d("showUnderFiveWarningUI start() authFloatUnderBanFiveWarningTipCount = " + authFloatUnderBanFiveWarningTipCount);
        String startTime = SharedPreferencesUtils.getInstance().getBanStartTime(activity);
        String endTime = SharedPreferencesUtils.getInstance().getBanEndTime(activity);
        String timeTip = String.format(activity.getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_under_tip09")), startTime.substring(0, 2), endTime.substring(0, 2));
        bundle.putString("tipTv", timeTip);
        authActivityView.handleSwitchDialog(authFloatUnderBanFiveWarningTipCount, bundle);
    }

    /**
     * Start params are saved before the payAuth switch, so they are stored even when the switch
     * lets the order through without a request.
     */
    private void payAuthStart(final Activity activity) {
        CYAuthLog.d( "payAuthStart start()");
        SharedPreferencesUtils.getInstance().saveStartParams(activity, oid, uid, token, sdkType, accType);
        int payAuth = SharedPreferencesUtils.getInstance().getPayAuth(activity);
        // payAuth 0 skips the order check entirely.
        if (payAuth == 0) {
            CYAuthLog.d("payAuthStart payAuth 0");
            authActivityView.finishContinue();
        } else {
            // Sends the order with uid, device id and price. The returned code opens the loading
            // view after the call, and each callback dismisses it.
            String code = AuthNetCenter.getInstance().requestOrderValidate(activity, sdkType, accType,
                    uid, deviceId, price, oid, new AuthNetCenter.OnRequestListener<OrderValidate>() {
                        @Override
                        public void onFailed(String error) {
                            CYAuthLog.d( "payAuthStart onFailed : " + error);
                            authActivityView.dismissLoadingView();
                            authActivityView.finishFail(Contants.Params.AUTH_CALLBACK_FAIL, startType);
                        }

                        @Override
                        public void onSuccess(OrderValidate result) {
                            CYAuthLog.d("payAuthStart result = " + result);
                            authActivityView.dismissLoadingView();
                            // age 0 goes to the unverified flow and 1 to 17 to the minor flow; any
                            // other age continues as adult.
                            int age = result.getAge();
                            if (age == 0) {
                                //未实名账号
                                setPayNoRealName(activity);
                            } else if (age > 0 && age < 18) {
                                //未成年账号
                                setPayNoUnder(activity, result);
                            } else {
                                //成年
                                CYAuthLog.d("payAuthStart finishContinue ");
                                authActivityView.adultContinue();
                            }
                        }

                        @Override
                        public void onFinish() {
                            authActivityView.dismissLoadingView();
                        }
                    });
            authActivityView.showLoadingView(code);
        }
    }

    /**
     * 支付未实名账号流程
     * payNoRealName
     * 1:阻拦   其他:放行
     *
     * @param activity Activity
     */
    private void setPayNoRealName(Activity activity) {
        CYAuthLog.d("setPayNoRealName start()");
        // No network call here: only the stored payNoRealName switch decides between the pay auth
        // dialog and letting the payment through.
        int payNoRealName = SharedPreferencesUtils.getInstance().getPayNoRealName(activity);
        CYAuthLog.d("setPayNoRealName payNoRealName = " + payNoRealName);
        if (payNoRealName == 1) {
            bundle.putString("tipTv", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_tourist_tip06")));
            authActivityView.handleSwitchDialog(Contants.Params.AUTH_PAY_AUTH, bundle);
        } else {
            authActivityView.finishContinue();
        }
    }

    /**
     * 支付未成年流程
     * payNoUnder
     * 0 ： 放行
     * 1 ： 支付禁止
     * 2 ： 支付限制
     *
     * @param activity      Activity
     * @param orderValidate OrderValidate
     */
    private void setPayNoUnder(Activity activity, OrderValidate orderValidate) {
        CYAuthLog.d("setPayNoUnder start()");
        int payNoUnder = SharedPreferencesUtils.getInstance().getPayNoUnder(activity);
        CYAuthLog.d("setPayNoUnder payNoUnder = " + payNoUnder);
        if (payNoUnder == 0) {
            authActivityView.finishContinue();
        } else if (payNoUnder == 1) {
            showUnderBanPay(activity, orderValidate.getCanModified());
        } else if (payNoUnder == 2) {
            showUnderLimitPay(activity, orderValidate);
        } else {
            // Values outside 0, 1 and 2 also let the payment through.
            authActivityView.finishContinue();
        }
    }

    /**
     * 未成年支付禁止流程
     *
     * @param activity    Activity
     * @param canModified 是否可修改
     */
    private void showUnderBanPay(Activity activity, int canModified) {
        CYAuthLog.d("showUnderBanPay start() canModified = " + canModified);
        // canModified 1 ends with a toast and a failure callback; any other value shows the pay
        // auth dialog instead.
        if (canModified == 1) {
            ToastUtils.show(activity.getString(ResourcesUtil.getString("mgp_sdk_auth_pay_under_tip00")));
            authActivityView.finishFail(Contants.Params.AUTH_CALLBACK_FAIL, startType);
        } else {
            bundle.putString("tipTv", activity.getString(ResourcesUtil.getString("mgp_sdk_auth_pay_under_tip01")));
            authActivityView.handleSwitchDialog(Contants.Params.AUTH_PAY_AUTH, bundle);
        }
    }

    /**
     * 未成年支付限制流程
     *
     * @param activity      Activity
     * @param orderValidate OrderValidate
     */
    private void showUnderLimitPay(Activity activity, OrderValidate orderValidate) {
        CYAuthLog.d("showUnderLimitPay start()");
        int age = orderValidate.getAge();
        //小于9岁，不允许充值
        if (age < 9) {
            ToastUtils.show(activity.getString(ResourcesUtil.getString("mgp_sdk_auth_pay_under_tip02")));
            CYAuthLog.d("showUnderLimitPay 9");
            authActivityView.finishFail(Contants.Params.AUTH_CALLBACK_FAIL, startType);
        } else {
            CYAuthLog.d("showUnderLimitPay 18 Status = " + orderValidate.getStatus());
            //status 为 1 时放行
            if (orderValidate.getStatus() == 1) {
                authActivityView.finishContinue();
            } else {
                // Any status other than 1 passes the server message on to showUnderLimit18Pay.
                showUnderLimit18Pay(activity, orderValidate.getCanModified(), orderValidate.getMessage());
            }
        }
    }

    /**
     * canModified 1 shows the server message as a toast and fails. Otherwise the message followed
     * by the tip03 text fills tipTv for the pay auth dialog; for example, message 'X' becomes 'X'
     * with the tip03 text appended.
     */
    private void showUnderLimit18Pay(Activity activity, int canModified, String tip) {
        CYAuthLog.d("showUnderLimit18Pay start()");
        if (canModified == 1) {
            ToastUtils.show(tip);
            authActivityView.finishFail(Contants.Params.AUTH_CALLBACK_FAIL, startType);
        } else {
            String tipTotal = tip + activity.getString(ResourcesUtil.getString("mgp_sdk_auth_pay_under_tip03"));
            bundle.putString("tipTv", tipTotal);
            authActivityView.handleSwitchDialog(Contants.Params.AUTH_PAY_AUTH, bundle);
        }
    }

}
