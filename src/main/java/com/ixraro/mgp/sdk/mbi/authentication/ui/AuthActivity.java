/*
 * Hosts the authentication flow. AuthActivityModel decides what to show and calls back through the
 * AuthActivityView methods. handleSwitchDialog turns a show type into button flags inside the
 * bundle and passes it to switchDialog, which adds an AUTH or TIP fragment by tag. authSendDone
 * removes every fragment and runs initData again with the new bundle. The remaining callbacks set
 * a result code and go through finishActivity, and one loading dialog created in onCreate is
 * shared by the show and dismiss methods until onDestroy clears it.
 */
package com.ixraro.mgp.sdk.mbi.authentication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ixraro.mgp.sdk.mbi.authentication.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.interfaces.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.authentication.model.AuthActivityModel;
import com.ixraro.mgp.sdk.mbi.authentication.network.AuthNetCenter;
import com.ixraro.mgp.sdk.mbi.authentication.ui.view.AuthActivityView;
import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.authentication.utils.toast.ToastUtils;

import java.util.List;

public class AuthActivity extends BaseActivity implements FragmentHandleAble, AuthActivityView {

    /**
     * The model receives this activity as its view, and all later UI decisions come back through
     * the view callbacks.
     */
    private AuthActivityModel authActivityModel;
    /**
     * Created in onCreate and set to null in onDestroy, after which showLoading and dismissLoading
     * do nothing.
     */
    private LoadingDialogFragment loadingDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before initData runs, so it already exists if the model asks for
        // loading during initialisation.
        loadingDialogFragment = new LoadingDialogFragment(this);
        authActivityModel = new AuthActivityModel(this);
        authActivityModel.initData(this, getIntent().getExtras());
    }

    @Override
    public void showLoadingView(final String label) {
        CYAuthLog.d("showLoadingView");
        showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                AuthNetCenter.getInstance().cancelRequest(label);
            }
        });
    }

    @Override
    public void showLoading(String message, LoadingDialogFragment.OnCancelListener cancelListener) {
        // After onDestroy the field is null, so a network callback that arrives late has no
        // effect.
        if (loadingDialogFragment != null) {
            loadingDialogFragment.setOnCancelListener(cancelListener);
            loadingDialogFragment.setTitle(message);
            if (!loadingDialogFragment.isShowing() && !isFinishing()) {
                loadingDialogFragment.show();
            }
        }
    }

    @Override
    public void dismissLoading() {
        CYAuthLog.dd("dismissLoading()");
        try {
            // Dismisses only a dialog that is showing. Exceptions are logged and not passed on.
            if (loadingDialogFragment != null && loadingDialogFragment.isShowing()) {
                loadingDialogFragment.dismiss();
            }
        } catch (Exception e) {
            CYAuthLog.dd("dismissLoading e:" + e.getMessage());
        }
    }

    /**
     * These tags serve both as fragment tags in the fragment manager and as the action name that
     * setPageButton logs.
     */
    public static class TAG {
        // 实名认证的dialog
        public static final String AUTH = "AUTH";
        // 各种文案提示的dialog
        public static final String TIP = "TIP";
    }

    @Override
    public void switchDialog(String dialogTag, Bundle bundle) {
        setPageButton(dialogTag, bundle);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(dialogTag);
        if (fragment == null) {
            if (dialogTag.equals(TAG.AUTH)) {
                fragment = new AuthIDFragment();
            } else if (dialogTag.equals(TAG.TIP)) {
                fragment = new AuthTipFragment();
            }
        }
        addBeginTransaction(fragment, dialogTag, bundle);
    }

    private void addBeginTransaction(Fragment fragment, String dialogTag, Bundle bundle) {
        // A fragment that is already added is left alone, and so are its arguments. A second AUTH
        // request with a new bundle while AUTH is showing is therefore ignored.
        if (fragment == null || fragment.isAdded() || fragment.isVisible()) {
            return;
        }
        fragment.setArguments(bundle);
        if (!fragment.isAdded() && !fragment.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The fragment is added by tag only, with no container view.
            ft.add(fragment, dialogTag);
            // commitAllowingStateLoss lets this commit go through even after the activity state
            // has been saved, for example when it is triggered from a network callback.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void authSendDone(final Bundle bundle) {
        // Removes every fragment and then reinitialises the model with the new bundle, so the next
        // dialog is chosen from fresh data. If removal fails, the error is logged and initData
        // still runs.
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            CYAuthLog.e("清除上层UI失败");
        }
        authActivityModel.initData(this, bundle);
    }

    @Override
    public void authSwitchUser() {
        setResult(Contants.Params.AUTH_CALLBACK_LOGOUT);
        finishActivity();
    }

    @Override
    public void authFail() {
        setResult(Contants.Params.AUTH_CALLBACK_FAIL);
        finishActivity();
    }

    @Override
    public void authSuccess(int authType, int onLineTime, boolean isInGameAuth, final Bundle bundle) {
        CYAuthLog.d("authSuccess authType  isInGameAuth onLineTime = " + authType + "----" + isInGameAuth + "----" + onLineTime);
        // getInt returns 0 when startType is missing, so such a bundle only takes the pay branch
        // if AUTH_START_TYPE_PAY is 0.
        if (bundle.getInt("startType") == Contants.Params.AUTH_START_TYPE_PAY) {
            Intent intent = new Intent();
            intent.putExtra("authType", authType);
            intent.putExtra("onLineTime", onLineTime);
            intent.putExtra("isPay", true);
            intent.putExtra("price", bundle.getDouble("price"));
            setResult(Contants.Params.AUTH_CALLBACK_UPDATE_FLOAT, intent);
            finishActivity();
        } else {
            if (isInGameAuth) {
                CYAuthLog.d("authSuccess is isInGameAuth authType = " + authType);
                Intent intent = new Intent();
                intent.putExtra("authType", authType);
                intent.putExtra("onLineTime", onLineTime);
                setResult(Contants.Params.AUTH_CALLBACK_UPDATE_FLOAT, intent);
                finishActivity();
            } else {
                if (authType == Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_TIME_SKIP || authType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_SKIP || authType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE_ONLINE) {
                    Intent intent = new Intent();
                    intent.putExtra("authType", authType);
                    intent.putExtra("onLineTime", onLineTime);
                    setResult(Contants.Params.AUTH_CALLBACK_SKIP_LIMIT, intent);
                    finishActivity();
                } else {
                    CYAuthLog.dd("不可更新，进入游戏");
                    setResult(Contants.Params.AUTH_CALLBACK_SUCCESS);
                    finishActivity();
                }
            }
        }
    }

    @Override
    public void dismissLoadingView() {
        CYAuthLog.d("dismissLoadingView");
        dismissLoading();
    }

    @Override
    public void finishContinue() {
        setResult(Contants.Params.AUTH_CALLBACK_SUCCESS);
        finishActivity();
    }

    @Override
    public void adultContinue() {
        setResult(Contants.Params.AUTH_CALLBACK_SUCCESS_ADULT);
        finishActivity();
    }

    @Override
    public void handleSwitchDialog(int showType, Bundle bundle) {
        CYAuthLog.d("handleSwitchDialog start() : " + showType);
        bundle.putInt("authType", showType);
        if (showType == Contants.Params.AUTH_NO_REALNAME_BAN) {
            bundle.putBoolean("uiAuthClose", false);
            bundle.putBoolean("uiAuthSwitch", false);
            bundle.putBoolean("uiAuthLeft", false);
            switchDialog(TAG.AUTH, bundle);
        } else if (showType == Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_TIME || showType == Contants.Params.AUTH_NO_UNDER_BAN_UPDATE || showType == Contants.Params.AUTH_FLOAT_AUTH_DONE) {
            bundle.putBoolean("uiAuthClose", false);
            bundle.putBoolean("uiAuthSwitch", true);
            bundle.putBoolean("uiAuthLeft", true);
            switchDialog(TAG.AUTH, bundle);
        } else if (showType == Contants.Params.AUTH_FLOAT_AUTH || showType == Contants.Params.AUTH_PAY_AUTH) {
            bundle.putBoolean("uiAuthClose", true);
            bundle.putBoolean("uiAuthSwitch", false);
            bundle.putBoolean("uiAuthLeft", false);
            switchDialog(TAG.AUTH, bundle);
        } else if (showType == Contants.Params.AUTH_NO_UNDER_AUTH_LIMIT_TIME) {
            bundle.putBoolean("uiAuthClose", false);
            bundle.putBoolean("uiAuthSwitch", true);
            bundle.putBoolean("uiAuthLeft", false);
            switchDialog(TAG.AUTH, bundle);
        } else if (showType == Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_NOTIME || showType == Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_TIME_SKIP || showType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_NOTIME || showType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_SKIP) {
            bundle.putBoolean("uiTipSwitch", false);
            bundle.putBoolean("uiTipSkip", true);
            bundle.putBoolean("uiTipCLOSE", false);
            bundle.putBoolean("uiTipCount", false);
            switchDialog(TAG.TIP, bundle);
        } else if (showType == Contants.Params.AUTH_NO_UNDER_BAN_NOUPDATE || showType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE || showType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE_ONLINE
                || showType == Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_NOTIME_NOUPDATA || showType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_NOTIME_NOUPDATA) {
            bundle.putBoolean("uiTipSwitch", true);
            bundle.putBoolean("uiTipSkip", false);
            bundle.putBoolean("uiTipCLOSE", false);
            bundle.putBoolean("uiTipCount", false);
            switchDialog(TAG.TIP, bundle);
        } else if (showType == Contants.Params.AUTH_FLOAT_SWITCH) {
            bundle.putBoolean("uiTipSwitch", true);
            bundle.putBoolean("uiTipSkip", false);
            bundle.putBoolean("uiTipCLOSE", true);
            bundle.putBoolean("uiTipCount", false);
            switchDialog(TAG.TIP, bundle);
        } else if (showType == Contants.Params.AUTH_FLOAT_UNDER_BAN_TIP_COUNT) {
            bundle.putBoolean("uiTipSwitch", true);
            bundle.putBoolean("uiTipSkip", false);
            bundle.putBoolean("uiTipCLOSE", false);
            bundle.putBoolean("uiTipCount", true);
            switchDialog(TAG.TIP, bundle);
        } else if (showType == Contants.Params.AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_TIP_COUNT || showType == Contants.Params.AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_CHANGE_TIP_COUNT) {
            bundle.putBoolean("uiTipSwitch", true);
            bundle.putBoolean("uiTipSkip", false);
            bundle.putBoolean("uiTipCLOSE", true);
            bundle.putBoolean("uiTipCount", true);
            switchDialog(TAG.TIP, bundle);
        } else {
            setResult(Contants.Params.AUTH_CALLBACK_SUCCESS);
            finishActivity();
        }
    }

    /**
     * Logs the tag under the BI category for the start type. Nothing is logged when the bundle is
     * null, has no startType, or has a start type that matches no branch.
     */
    private void setPageButton(String dialogTag, Bundle bundle) {
        if (bundle != null && bundle.containsKey("startType")) {
            int startType = bundle.getInt("startType");
            if (startType == Contants.Params.AUTH_START_TYPE_LOGIN) {
                AuthUtils.AuthBiLog("authLogin", dialogTag);
            } else if (startType == Contants.Params.AUTH_START_TYPE_PAY) {
                AuthUtils.AuthBiLog("authPay", dialogTag);
            } else if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_USER_AUTH) {
                AuthUtils.AuthBiLog("authFloatActive", dialogTag);
            } else if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_DONE_AUTH) {
                AuthUtils.AuthBiLog("authFloatDone", dialogTag);
            } else if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_FIVE_WARNING) {
                AuthUtils.AuthBiLog("authTimeBanFive", dialogTag);
            }else if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_DONE) {
                AuthUtils.AuthBiLog("authTimeBanDone", dialogTag);
            }
        }
    }

    @Override
    public void finishFail(int code, int startType) {
        if (startType == Contants.Params.AUTH_START_TYPE_LOGIN || startType == Contants.Params.AUTH_START_TYPE_PAY) {
            setResult(code);
        } else {
            if (code == Contants.Params.AUTH_CALLBACK_FAIL_TOKEN) {// token过期
                ToastUtils.show(this.getString(ResourcesUtil.getString("mgp_sdk_auth_floating_token_fail")));
            } else {
                ToastUtils.show(this.getString(ResourcesUtil.getString("mgp_sdk_auth_floating_fail")));
            }
        }
        finishActivity();
    }

    @Override
    public boolean floatingStartType(int startType) {
        return startType == Contants.Params.AUTH_START_TYPE_FLOAT_USER_AUTH || startType == Contants.Params.AUTH_START_TYPE_FLOAT_DONE_AUTH
                || startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_DONE || startType == Contants.Params.AUTH_START_TYPE_FLOAT_BAN_FIVE_WARNING;
    }

    @Override
    public void finishRemoveFloat() {
        setResult(Contants.Params.AUTH_CALLBACK_REMOVE_FLOAT);
        finishActivity();
    }

    @Override
    public void finishStopService() {
        setResult(Contants.Params.AUTH_CALLBACK_STOP_SERVER);
        finishActivity();
    }

    @Override
    public void finishStopServiceContinuePay(double payPrice) {
        Intent intent = new Intent();
        intent.putExtra("price", payPrice);
        setResult(Contants.Params.AUTH_CALLBACK_STOP_SERVER_CONTINUE_PAY, intent);
        finishActivity();
    }

    @Override
    public void finishActivity() {
        CYAuthLog.dd("finishActivity()");
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the flow ends only through one of the result callbacks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the field is cleared, because once it is null
        // dismissLoading can no longer reach it.
        dismissLoading();
        loadingDialogFragment = null;
        super.onDestroy();
        CYAuthLog.d("onDestroy()");
    }

}
