/*
 * Hosts the SDK's account screens as tagged fragments and carries a login or account switch
 * through to the result handed back to the game. A static init stores the config and the game's
 * result listener. onCreate picks the first screen from the launch command and the first stored
 * account, and switchDialog maps each tag to a fragment. handleLoginResult and handleSwitchUser
 * store the account, then run in order the optional user agreement check, the activation code
 * check, and finally handleSuccess or handleFailed, which call the listener and close the
 * activity. One loading dialog, guarded by isShowLoading, covers each network request and can
 * cancel it by its label.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseActivity;
import com.ixraro.mgp.sdk.mbi.account.config.CYAccountConfig;
import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;
import com.ixraro.mgp.sdk.mbi.account.interfaces.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkResultListener;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.otherlogin.TencentQQLogin;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.CyConfigUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.volley.Volley;
import com.drarano.allnetlogin.sdk.AuthManager;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements FragmentHandleAble {
    //登录及切换账号的回调
    public static OnSdkResultListener onSdkResultListener;
    /**
     * True from the moment the loading dialog is asked to show until it is dismissed. It blocks a
     * second show while the first show transaction is still pending and isAdded has not yet turned
     * true.
     */
    private boolean isShowLoading = false;
    /**
     * One loading dialog is reused for every request, so showing it again only swaps its title and
     * cancel action.
     */
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * Static, so it outlives the activity. When it is null on creation, onCreate rebuilds it from
     * SharedPreferences. setBundleParams and the web and agreement screens read it without a null
     * check.
     */
    private static CYConfig cyConfig;

    /**
     * Must be called before the activity starts. The listener set here receives every login and
     * switch result, and without it onCreate closes the screen at once.
     */
    public static void init(CYConfig cyConfig, OnSdkResultListener onSdkResultListener) {
        AccountActivity.cyConfig = cyConfig;
        AccountActivity.onSdkResultListener = onSdkResultListener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Restored before super.onCreate, so the config is already set when the base class runs.
        if(cyConfig == null) {
            cyConfig = CyConfigUtils.spInitCyConfig(this);
            AccountLog.dd("cyConfig为null，sp重新初始化");
        }
        super.onCreate(savedInstanceState);
        // The listener is the game's and cannot be rebuilt like cyConfig: after the process is
        // recreated no result could be handed back, so the screen closes and the game, started
        // again, asks for the login anew.
        if (onSdkResultListener == null) {
            finish();
            return;
        }
        loadingDialogFragment = new LoadingDialogFragment();
        String command = getIntent().getStringExtra("command");
        // Only the first stored account is used, in every branch below.
        List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
        // AUTO_LOGIN picks the screen from the first account's stored state. Token failure goes to
        // the homepage with a login type derived from the account name, a logged-out account goes
        // to the switch screen, and a live login goes to the auto-login screen. Any other state
        // goes to the homepage, as does having no stored account at all.
        if ("AUTO_LOGIN".equals(command)) {
            if (accList != null && !accList.isEmpty()) {
                CYMGAccBean accBean = accList.get(0);
                Bundle bundle = new Bundle();
                String uid = accList.get(0).getmUID();
                String token = accList.get(0).getmToken();
                String accName = accList.get(0).getmAcc();
                bundle.putString("uid", uid);
                bundle.putString("token", token);
                bundle.putString("account", accName);
                bundle.putString("account_switch_type", "account_switch_auto");
                switch (accBean.getmState()) {
                    case CYStorageMaster.STATE_TOKEN_FAILURE:
                        bundle.putString("type", CYAccountConfig.getInstance().setLoginAccType(accName));
                        switchDialog(TAG.LOGIN_HOMEPAGE, bundle);
                        break;
                    case CYStorageMaster.STATE_LOGOUT:
                        switchDialog(TAG.SWITCH_ACCOUNT, bundle);
                        break;
                    case CYStorageMaster.STATE_LOGIN_SUCCESS:
                        switchDialog(TAG.AUTO_LOGIN, bundle);
                        break;
                    default:
                        switchDialog(TAG.LOGIN_HOMEPAGE, bundle);
                        break;
                }
            } else {
                switchDialog(TAG.LOGIN_HOMEPAGE, null);
            }
        } else {
            // Any other command is forwarded as it is, with the first account's uid, token and
            // name when one exists.
            if (accList != null && !accList.isEmpty()) {
                Bundle bundle = new Bundle();
                String uid = accList.get(0).getmUID();
                String token = accList.get(0).getmToken();
                String accName = accList.get(0).getmAcc();
                bundle.putString("uid", uid);
                bundle.putString("token", token);
                bundle.putString("account", accName);
                switchDialog(command, bundle);
            } else if (TAG.SWITCH_ACCOUNT.equals(command)) {
                switchDialog(TAG.LOGIN_HOMEPAGE, null);
            } else {
                switchDialog(command, null);
            }
        }
    }

    /**
     * 切换UI界面，全权由fragment托管
     *
     * @param tag 要跳转的UI 对应XXXX.TAG
     */
    @Override
    public void switchDialog(String tag, Bundle bundle) {
        AccountLog.dd("switchDialog");
        Fragment baseDialog;
        // An existing fragment under the same tag is reused, and addBeginTransaction ignores it
        // while it is added. A repeated request for a screen already on show therefore does
        // nothing.
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(tag);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Every screen gets the config flags, whether or not the caller passed a bundle.
        setBundleParams(bundle);
        AccountLog.dd("fragmentByTag : " + fragmentByTag);
        if (fragmentByTag == null) {
            AccountLog.dd("tag = " + tag);
            if (TAG.LOGIN_SWITCH_HOME.equals(tag)) {
                baseDialog = new HomePageDialogFragment();
            } else if (TAG.LOGIN_UNION.equals(tag) || (TAG.LOGIN_HOMEPAGE.equals(tag) && checkMwUnionLogin())) {
                bundle.putString("account_union_mwappid", cyConfig.getMwAppId());
                baseDialog = new HomeMwUnionDialogFragment();
            } else if (TAG.LOGIN_HOMEPAGE.equals(tag)) {
                baseDialog = new HomePageDialogFragment();
            } else if (TAG.LOGIN_PHONE_DYNAMIC.equals(tag)) {
                baseDialog = new PhoneDynamicLoginDialogFragment();
            } else if (TAG.LOGIN_OTHER.equals(tag)) {
                baseDialog = new OtherLoginDialogFragment();
            } else if (TAG.LOGIN_CHENGYOU.equals(tag)) {
                baseDialog = new ChengYouLoginDialogFragment();
            } else if (TAG.LOGIN_IXRARO.equals(tag)) {
                baseDialog = new IxraRoLoginDialogFragment();
            } else if (TAG.AUTO_LOGIN.equals(tag)) {
                baseDialog = new AutoLoginDialogFragment();
            } else if (TAG.SWITCH_ACCOUNT.equals(tag)) {
                baseDialog = new HomePageSwitchAccountDialogFragment();
            } else if (TAG.ACTIVATE_CODE.equals(tag)) {
                baseDialog = new ActivateCodeDialogFragment();
            } else if (TAG.WEBVIEW_USER_CENTER.equals(tag)) {
                baseDialog = webViewUserCenter(bundle);
                if (baseDialog == null) {
                    return;
                }
            } else if (TAG.WEBVIEW_BBS.equals(tag)) {
                baseDialog = webViewBBS(bundle);
            } else if (TAG.LOGIN_DAOJIAN.equals(tag)) {
                baseDialog = new DaoJianLoginDialogFragment();
            } else if (TAG.LOGIN_JINGANG.equals(tag)) {
                baseDialog = new JinGangLoginDialogFragment();
            } else if (TAG.USER_AGREEMENT.equals(tag)) {
                baseDialog = new UserAgreementFragment();
            } else {
                // An unknown tag leaves baseDialog null, which addBeginTransaction ignores, so
                // nothing is shown.
                baseDialog = null;
            }
            addBeginTransaction(baseDialog, tag, bundle);
        } else {
            addBeginTransaction(fragmentByTag, tag, bundle);
        }
    }

    @Override
    public void handleLoginResult(boolean success, String msg, final String uid, final String token, final String account, final String loginType) {
        AccountLog.dd("登录成功");
        AccountLog.e("登录完成" + ",success=" + success
                + (TextUtils.isEmpty(uid) ? "" : ",uid=" + uid)
                + (TextUtils.isEmpty(account) ? "" : ",account=" + account)
                + (TextUtils.isEmpty(loginType) ? "" : ",loginType=" + loginType));

        if (success) {
            // On success the AuthManager auth activity is closed first. The account is then stored
            // with state value 1 and the server date before the follow-up checks, and type 0 marks
            // this as a login.
            AuthManager.finishAuthActivity(AccountActivity.this);
            //把登录信息存储
            CYStorageMaster.getInstance().login(new CYMGAccBean(account, token, 1, Volley.getInstance().serverDate(), uid));

            startUserAgreement(msg, uid, token, account, loginType, 0);
        } else {
            // A failure only shows a toast. The activity stays open and the listener is not told,
            // so the user can try again.
            Toast.makeText(AccountActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void handleSwitchUser(boolean success, String msg, final String uid, final String token, final String account, final String loginType) {
        AccountLog.dd("切换成功");
        AccountLog.e("切换账号完成" + ",success=" + success
                + (TextUtils.isEmpty(uid) ? "" : ",uid=" + uid)
                + (TextUtils.isEmpty(account) ? "" : ",account=" + account)
                + (TextUtils.isEmpty(loginType) ? "" : ",loginType=" + loginType));
        // Same chain as handleLoginResult, but type 1 makes the final callback onSwitchUser
        // instead of onLoginResult.
        if (success) {
            AuthManager.finishAuthActivity(AccountActivity.this);
            CYStorageMaster.getInstance().login(new CYMGAccBean(account, token, 1, Volley.getInstance().serverDate(), uid));

            startUserAgreement(msg, uid, token, account, loginType, 1);
        } else {
            Toast.makeText(AccountActivity.this, msg, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void handleAgreementSuccess(int type, String msg, String uid, String token, String account, String loginType) {
        // Resumes the chain after the agreement screen, with the type it carries: 0 for login, 1
        // for switch.
        startActiveCode(msg, uid, token, account, loginType, type);
    }

    /**
     * 是否需要激活码
     *
     * @param msg
     * @param uid
     * @param token
     * @param account
     * @param loginType
     */
    private void startActiveCode(final String msg, final String uid, final String token, final String account, final String loginType, int type) {
        // If needActivate is true, the activation code screen opens with the app key and the
        // listener is not called yet. If it is false, the login toast shows and the flow ends
        // through handleSuccess. A request failure ends it through handleFailed.
        String label = CyNetwork.getInstance().requestUserNeedActivateCode(uid, new CyNetwork.OnRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean needActivate) {

                if (needActivate) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    bundle.putString("token", token);
                    bundle.putString("account", account);
                    bundle.putString("appKey", cyConfig.getAppKey());
                    switchDialog(TAG.ACTIVATE_CODE, bundle);
                } else {
                    LoginToast.showLoginToast(AccountActivity.this, account);
                    handleSuccess(type, msg, uid, token, account, loginType);
                }
            }

            @Override
            public void onFailed(String error) {
                handleFailed(error, type, loginType);
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog shown below once the request ends.
                dismissLoading();
            }
        });

        // Shown after the request is queued, and its cancel action drops that request by the
        // returned label. If the agreement check left the dialog up, isShowLoading keeps it from
        // showing twice and only the new cancel action is swapped in.
        showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(label);
            }
        });
    }

    private void startUserAgreement(final String msg, final String uid, final String token, final String account, final String loginType, int type) {
        // When the userAgreement preference is missing or false, the protocol check is skipped and
        // the chain goes straight to the activation check.
        boolean agreement = (boolean) SharedPreferencesUtils.get(this, "userAgreement", false);
        if (agreement) {
            // A one-element array, because the anonymous listener can only capture effectively
            // final locals. onSuccess sets it when it hands over to startActiveCode.
            final boolean[] continued = {false};
            String label = CyNetwork.getInstance().requestAccountAction(Contants.URL.CHENGYOU_LOGIN_ACCOUNT_ACTION_CHECKPROTOCOL, uid, token, new CyNetwork.OnRequestListener<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        int status = jsonObject.optInt("status");
                        // Code 0 with status 1 opens the agreement screen, and code 0 with any
                        // other status continues. A non-zero code or unparsable JSON ends the flow
                        // through handleFailed with the login message. optInt returns 0 for a
                        // missing key, so a reply without code counts as code 0, and one without
                        // status continues.
                        if (code == 0) {
                            if (status == 1) {
                                showUserAgreementUI(uid, token, account, loginType, type);
                            } else {
                                continued[0] = true;
                                startActiveCode(msg, uid, token, account, loginType, type);
                            }
                        } else {
                            handleFailed(msg, type, loginType);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handleFailed(msg, type, loginType);
                    }
                }

                @Override
                public void onFailed(String error) {
                    handleFailed(error, type, loginType);
                }

                @Override
                public void onFinish() {
                    // The dialog stays up when the chain continued, so it remains on screen
                    // without a gap while startActiveCode's request runs. That request's onFinish
                    // then closes it.
                    if (!continued[0]) {
                        dismissLoading();
                    }
                }
            });
            showLoading(null, new LoadingDialogFragment.OnCancelListener() {
                @Override
                public void onCancel() {
                    CyNetwork.getInstance().cannelRequest(label);
                }
            });
        } else {
            startActiveCode(msg, uid, token, account, loginType, type);
        }
    }

    /**
     * 登录错误时的处理，切换帐号，登录成功均会回调此方法
     *
     * @param error
     * @param type
     * @param loginType
     */
    private void handleFailed(String error, int type, String loginType) {
        // Type 1 is a switch, and any other value is reported as a login. Either way the activity
        // closes afterwards, so the listener hears exactly one result per flow.
        if (type == 1) {//切换账号
            onSdkResultListener.onSwitchUser(false, error, null, null, null, loginType);
        } else {
            onSdkResultListener.onLoginResult(false, error, null, null, null, loginType);
        }
        finishActivity();
    }

    /**
     * 登录成功时的处理，切换帐号，登录成功均会回调此方法
     *
     * @param type
     * @param msg
     * @param uid
     * @param token
     * @param account
     * @param loginType
     */
    private void handleSuccess(int type, String msg, String uid, String token, String account, String loginType) {
        // Same split as handleFailed, but with the account data passed through unchanged to the
        // game.
        if (type == 1) {
            onSdkResultListener.onSwitchUser(true, msg, uid, token, account, loginType);
        } else {
            onSdkResultListener.onLoginResult(true, msg, uid, token, account, loginType);
        }
        finishActivity();
    }

    /**
     * 用户协议dialog
     *
     * @param uid
     * @param token
     * @param account
     */
    private void showUserAgreementUI(final String uid, final String token, final String account, final String loginType, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("token", token);
        bundle.putString("account", account);
        bundle.putString("type", loginType);
        bundle.putString("appKey", cyConfig.getAppKey());
        // The caller's type travels as agreement_mode. The debug setting travels as the raw
        // context mode, besides the boolean isDebug that setBundleParams also adds.
        bundle.putInt("agreement_mode", type);
        bundle.putInt("debugMod", cyConfig.getContextMode());
        switchDialog(TAG.USER_AGREEMENT, bundle);
    }

    @NonNull
    private Fragment webViewBBS(Bundle bundle) {
        String cysid;
        List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
        if (accList != null && !accList.isEmpty()) {
            // The first account's token goes into the path. With no account the segment is empty
            // and the URL ends in a slash.
            cysid = accList.get(0).getmToken();
        } else {
            cysid = "";
        }
        bundle.putString("url", "https://i.portal.example/sdk/bbs/" + cyConfig.getAppKey() + "/" + cysid);
        return new WebViewFragment();
    }


    @Nullable
    private Fragment webViewUserCenter(Bundle bundle) {
        String cysid;
        List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
        if (accList != null && !accList.isEmpty()) {
            cysid = accList.get(0).getmToken();
        } else {
            cysid = "";
        }
        String url;
        // The debug context mode selects the test host, and a null config or any other mode
        // selects the live one. The token is sent as the cysid query parameter, which is empty
        // when no account is stored.
        if (cyConfig != null && cyConfig.getContextMode() == CYConfig.MODE_DEBUG) {
            url = "https://test-i.portal.example/sdk/usercenter/entry";
        } else {
            url = "https://i.portal.example/sdk/usercenter/entry";
        }
        bundle.putString("url", url + "?cysid=" + cysid);
        return new WebViewFragment();
    }

    /**
     * 添加fragment，已添加或已显示时不处理
     *
     * @param baseFragment
     * @param tag
     * @param bundle
     */
    private void addBeginTransaction(Fragment baseFragment, String tag, Bundle bundle) {
        // Null, already added or visible fragments are ignored, which covers both unknown tags and
        // repeated requests for the same screen.
        if (baseFragment == null || baseFragment.isAdded() || baseFragment.isVisible()) {
            return;
        }
        baseFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (baseFragment.isAdded() || baseFragment.isVisible()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Added by tag only, so later switchDialog calls can find it with findFragmentByTag.
        ft.add(baseFragment, tag);
        // commitAllowingStateLoss lets a screen change that comes from a network callback after
        // the activity state is saved go through instead of throwing IllegalStateException. Such a
        // change may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    private void setBundleParams(Bundle bundle) {
        // Needs cyConfig to be set, which onCreate ensures. isDebug is true for any non-zero
        // context mode, not only the debug one.
        bundle.putBoolean("hidden_cy_account", cyConfig.isHiddenCYAccount());
        bundle.putBoolean("hidden_dj_account", cyConfig.isHiddenDJAccount());
        bundle.putBoolean("hidden_qq_account", cyConfig.isHiddenQQAccount());
        bundle.putBoolean("hidden_wx_account", cyConfig.isHiddenWXAccount());
        bundle.putBoolean("hidden_ty_account", cyConfig.isHiddenTYAccount());
        bundle.putBoolean("hidden_ey_account", cyConfig.isHiddenEYAccount());
        bundle.putBoolean("hidden_jg_account", cyConfig.isHiddenJINGANGAccount());
        bundle.putBoolean("only_phone", cyConfig.isOnlyPhone());
        bundle.putBoolean("phone_auth", cyConfig.isPhoneAuth());
        bundle.putBoolean("isDebug", cyConfig.getContextMode() != 0);

    }

    public boolean checkMwUnionLogin() {
        Object mwunionlogin = SharedPreferencesUtils.get(this, "mwunionlogin", false);
        // Both the stored mwunionlogin flag and AuthManager availability are required. A missing
        // preference reads as false, which gives the plain homepage.
        return mwunionlogin != null && (boolean) mwunionlogin && AuthManager.isAvailable(this);
    }

    @Override
    public void showLoading(String msg, LoadingDialogFragment.OnCancelListener listener) {//弹出loading框
        // Title and cancel action are replaced on every call, even while the dialog is already up.
        // A cancel therefore drops the request of the most recent caller.
        loadingDialogFragment.setOnCancelListener(listener);
        loadingDialogFragment.setTitle(msg);
        if (!loadingDialogFragment.isVisible() && !loadingDialogFragment.isAdded() && !isShowLoading) {
            loadingDialogFragment.show(getSupportFragmentManager(), "LOADING");
            isShowLoading = true;
        }
    }


    @Override
    public void dismissLoading() {//取消loading框
        // Only a visible dialog is closed. dismissAllowingStateLoss avoids the exception a plain
        // dismiss throws after state is saved.
        if (isShowLoading && loadingDialogFragment != null && loadingDialogFragment.isVisible()) {
            loadingDialogFragment.dismissAllowingStateLoss();
            isShowLoading = false;
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onCallPayHistory() {
        // Uses the static listener, which onCreate has checked is set before any screen is shown.
        onSdkResultListener.onCallPayHistory(this);
    }

    @Override
    protected void onDestroy() {
        isShowLoading = false;
        super.onDestroy();
    }


    @Override
    public void onRegisterPress() {

    }

    @Override
    public void onRegisterSuccess(String CyUid, String CyToken, String TyToken) {

    }

    /**
     * Screen identifiers. Each value equals its name and serves both as the fragment tag and as
     * the launch command. LOADING is also the tag under which showLoading adds the loading dialog.
     */
    public static class TAG {
        public static final String LOGIN_HOMEPAGE = "LOGIN_HOMEPAGE";
        public static final String LOGIN_PHONE_DYNAMIC = "LOGIN_PHONE_DYNAMIC";
        public static final String LOGIN_IXRARO = "LOGIN_IXRARO";
        public static final String LOGIN_OTHER = "LOGIN_OTHER";
        public static final String LOGIN_CHENGYOU = "LOGIN_CHENGYOU";
        public static final String AUTO_LOGIN = "AUTO_LOGIN";
        public static final String SWITCH_ACCOUNT = "SWITCH_ACCOUNT";
        public static final String LOADING = "LOADING";
        public static final String LOGIN_UNION = "LOGIN_UNION";
        public static final String LOGIN_SWITCH_HOME = "LOGIN_SWITCH_HOME";
        public static final String ACTIVATE_CODE = "ACTIVATE_CODE";
        public static final String WEBVIEW_USER_CENTER = "WEBVIEW_USER_CENTER";
        public static final String WEBVIEW_BBS = "WEBVIEW_BBS";
        public static final String LOGIN_DAOJIAN = "LOGIN_DAOJIAN";
        public static final String LOGIN_JINGANG = "LOGIN_JINGANG";
        public static final String USER_AGREEMENT = "USER_AGREEMENT";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录的回调结果交给Tencent SDK处理
        if (requestCode == 11101 || requestCode == 10102) {
            // The superclass call below still runs for every request code, so results the Tencent
            // SDK does not take still reach the hosted fragments.
            Tencent.onActivityResultData(requestCode, resultCode, data, TencentQQLogin.getInstance().getLoginListener());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
