/*
 * Runs a login dialog. It checks the account and password locally, then asks the server whether an
 * image security code is needed before it sends the login request. The login button and the
 * keyboard GO action both go through checkET. checkET stores the cleaned account and password in
 * fields that chengYouLogin, login and loginSecurityCode later read, so it must succeed first.
 * When a code is needed, loginSecurityCode loads the image and shows the code area, and the next
 * login attempt then goes straight to login with the typed code. Each request shows a loading
 * dialog through fragmentHandleAble, is cancelled by its tag if that dialog is cancelled, and
 * hides the dialog in onFinish.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

/**
 * <p/>
 * 功能：澄优登录页面
 */
public class ChengYouLoginDialogFragment extends BaseDialogFragment
        implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Both are inclusive minimums used by checkET. The account is measured after lowercasing and
     * trimming, so "  abc12  " counts as 5 and fails. The password is measured as typed, and
     * neither has an upper bound here.
     */
    private static final int ACC_MIN = 6;// 最小帐号长度6
    private static final int PSWD_MIN = 8;// 最小密码长度8

    /**
     * Arguments kept from onViewCreated; read only there, for the union flag and the prefilled
     * account.
     */
    private Bundle mBundle;
    // 返回按钮
    private ImageButton mBackBtn;
    // 关闭按钮
    private ImageButton mCloseBtn;
    // 忘记密码按钮
    private TextView mForgetBtn;
    // 登录按钮
    private Button mLoginBtn;
    // 帐号输入框
    private EditText mAccountET;
    // 密码输入框
    private EditText mPasswordET;
    /**
     * 安全码输入框
     */
    private EditText mSecurityCodeET;
    /**
     * 安全码输入框布局
     */
    private LinearLayout mSecurityContainer;
    /**
     * 安全码图片
     */
    private ImageView mSecurityCodeIV;
    // 帐号字符串
    private String mAccountStr;
    // 密码字符串
    private String mPasswordStr;
    // 是否是联合登陆
    private boolean isUnionLogin;

    /**
     * onAttach, onCreate and onDetach only call super and add no behaviour of their own.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout and every view id are looked up by name through ResourcesUtil at runtime, so
        // each string here must match a resource name exactly.
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_chengyou_login"),
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_back_ImageButton"));
        mCloseBtn = (ImageButton) view
                .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_close_ImageButton"));
        mForgetBtn = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_forget_ImageButton"));
        mAccountET = (EditText) view
                .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_account_EditText"));
        mPasswordET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_password_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_login_Button"));

        mSecurityContainer = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_code_container"));
        mSecurityCodeET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_code_EditText"));
        mSecurityCodeIV = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_code_image"));
        // Tapping the code image asks for a fresh image for the account last stored by checkET.
        // Before checkET has run, mAccountStr is still null.
        mSecurityCodeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtil.pageBtn(getContext(), "cymobile_login", "again_get_verification");
                loginSecurityCode();
            }
        });

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mForgetBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        // Both fields share onEditorAction. Which IME action each one sends is set by the layout,
        // not here.
        mAccountET.setOnEditorActionListener(this);// 键盘事件监听
        mPasswordET.setOnEditorActionListener(this);

        // 全局变量
        mBundle = getArguments();
        if (mBundle != null) {
            isUnionLogin = mBundle.getBoolean("account_union_login");// 是否是联合登录接口
            String mAccountPartKey = mBundle.getString("account");
            if (!TextUtils.isEmpty(mAccountPartKey)) {
                // The passed account has its first six characters dropped before it is shown, e.g.
                // a twelve-character value leaves its last six. substring(6) needs a value at
                // least six characters long.
                mAccountET.setText(mAccountPartKey.substring(6));
            }
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // GO runs the same validation and login as the login button. NEXT moves focus to the
        // password field, whichever field sent it.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                if (checkET()) {
                    chengYouLogin();
                }
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mPasswordET.requestFocus();
                break;
        }
        // Returning true for every action consumes it, so the IME's default handling is skipped
        // even for actions the switch ignores.
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs when the dialog is cancelled, e.g. by the system back key. dismiss() from the back
        // button does not come through here, which is why onClick calls checkUnionLogin itself.
        checkUnionLogin();//返回触发此事件
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_back_ImageButton")) {//返回
            AccountUtil.pageBtn(getContext(), "cymobile_login", "back");
            checkUnionLogin();
            this.dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_close_ImageButton")) {//关闭
            AccountUtil.pageBtn(getContext(), "cymobile_login", "close");
            // Close ends the whole hosting activity rather than only this dialog, and never
            // returns to the union dialog.
            getActivity().finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_forget_ImageButton")) {//忘记密码
            AccountUtil.pageBtn(getContext(), "cymobile_login", "forget_password");
            try {
                Intent forgetPasswordIntent = new Intent();
                forgetPasswordIntent.setAction("android.intent.action.VIEW");
                Uri CYForgetPasswordContent_url = Uri.parse(Contants.WEB.CNENGYOU_FORGET_PASSWORD);
                forgetPasswordIntent.setData(CYForgetPasswordContent_url);
                // resolveActivity confirms that some app can handle the VIEW intent, since
                // startActivity would throw ActivityNotFoundException otherwise. Without such an
                // app a toast is shown instead.
                if (forgetPasswordIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(forgetPasswordIntent);
                } else {
                    Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while building or starting the intent is only logged, and the
                // dialog stays open.
                AccountLog.e(e);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_login_Button")) {//登录
            AccountUtil.pageBtn(getContext(), "cymobile_login", "login");
            if (checkET()) {
                chengYouLogin();
            }
        }
    }

    private void checkUnionLogin() {
        if (isUnionLogin) {// 判断是否是联合登录接口，是则直接返回联合登录接口，否则退出当前页面
            fragmentHandleAble.switchDialog("LOGIN_UNION", null);
        }
    }

    /**
     * 检查输入字段是否合法
     *
     * @return
     */
    private boolean checkET() {
        // 获得字符串
        mAccountStr = mAccountET.getText().toString().toLowerCase().trim();
        // The password is not trimmed, so leading or trailing spaces reach the space check below
        // and are rejected. Both fields are overwritten even when a check fails.
        mPasswordStr = mPasswordET.getText().toString();

        // Checks stop at the first failure with one toast, in this order: account length, password
        // length, then an ASCII space in the password. Tabs are not rejected, so "abcdefgh" passes
        // while "abcd efgh" fails only at the space test.
        if (TextUtils.isEmpty(mAccountStr) || mAccountStr.length() < ACC_MIN) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mPasswordStr) || mPasswordStr.length() < PSWD_MIN) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (mPasswordStr.contains(" ")) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_space"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 澄优登录
     */
    private void chengYouLogin() {

        // The request starts before the loading dialog is shown. The returned tag is what the
        // cancel listener below uses to abort this particular request.
        String tag = CyNetwork.getInstance().requestQueryNeedLoginSecurityCode(
                mAccountStr, new CyNetwork.OnRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isNeedSecurityCode) {
                        // An image is fetched only when the server demands a code and none is
                        // shown yet. The user then types the code and taps login again, which
                        // reaches login() because the area is now visible. If no code is demanded,
                        // login() runs even with the area showing.
                        if (isNeedSecurityCode && mSecurityContainer.getVisibility() == View.GONE) {
                            loginSecurityCode();
                        } else {
                            login();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // A failed query only shows the error; no login request is sent.
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        fragmentHandleAble.dismissLoading();
                    }
                });

        // Cancelling the loading dialog aborts the pending query through the tag returned above.
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {//取消加载框返回事件
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(tag);
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        // The device's local IP is sent with the credentials. The code field's text is sent
        // whether or not its area is visible.
        String IP = NetWorkUtils.getLocalIpAddress(getActivity());
        String tag = CyNetwork.getInstance().requestAccountChengYouLogin(
                mAccountStr, mPasswordStr, mSecurityCodeET.getText().toString(), IP, new CyNetwork.OnRequestListener<ChengYouLogin>() {
                    @Override
                    public void onSuccess(ChengYouLogin login) {
                        String mUid = login.getUid();
                        String mToken = login.getToken();
                        String mCN = login.getCn();

                        String mMessage = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));

                        // uid and token are passed through unchanged. The returned cn gets a
                        // "TYPE:E" prefix (cn "123" becomes "TYPE:E123"), and the result is tagged
                        // "o".
                        fragmentHandleAble.handleLoginResult(true, mMessage, mUid, mToken, "TYPE:E" + mCN, "o");
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // After a failed attempt while a code is in use, a new image is requested
                        // for the retry. The failure is then reported through handleLoginResult
                        // without a toast from here.
                        if (mSecurityContainer.getVisibility() == View.VISIBLE) {
                            loginSecurityCode();//获取图验证码
                        }

                        fragmentHandleAble.handleLoginResult(false, errorMessage, null, null, null, "o");
                    }

                    @Override
                    public void onFinish() {
                        fragmentHandleAble.dismissLoading();
                    }
                });

        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {//取消加载框返回事件
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(tag);
            }
        });
    }

    private void loginSecurityCode() {
        String tag = CyNetwork.getInstance().requestSecurityCode(
                mAccountStr, new CyNetwork.OnRequestListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Showing the image also reveals the code area, and that visibility is
                        // what chengYouLogin checks to choose between fetching a code and logging
                        // in.
                        mSecurityCodeIV.setImageBitmap(bitmap);
                        mSecurityContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // On failure the area keeps its previous visibility. If it was hidden, the
                        // next login tap tries the fetch again instead of logging in.
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        fragmentHandleAble.dismissLoading();
                    }
                });

        // The same show-then-cancel-by-tag pattern as the login requests; onFinish above hides
        // this loading dialog.
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(tag);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
