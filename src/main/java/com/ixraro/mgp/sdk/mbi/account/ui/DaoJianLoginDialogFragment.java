/*
 * Runs a login dialog with no security code step. It checks the account and password for length
 * and forbidden characters, then sends them in one request with the device's local IP. The login
 * button and the keyboard GO action both go through checkET, which stores the lowercased, trimmed
 * account and the raw password in fields that DaoJianLogin reads, so checkET must succeed first.
 * The request shows a cancellable loading dialog through fragmentHandleAble, and its result goes
 * to handleLoginResult. Back or cancel returns to the union login dialog when the arguments set
 * that flag.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.DaoJianLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DaoJianLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Inclusive bounds checked by checkET: the account must be 5 to 16 characters after
     * lowercasing and trimming, the password 4 to 16 as typed. So "abcd" fails as an account but
     * passes as a password length.
     */
    private static final int ACC_MAX = 16;// 最大帐号长度16
    private static final int ACC_MIN = 5;// 最小帐号长度5

    private static final int PSWD_MAX = 16;// 最大密码长度
    private static final int PSWD_MIN = 4;// 最小密码长度

    // 返回按钮
    private ImageButton mBackBtn;
    // 关闭按钮
    private ImageButton mCloseBtn;
    // 忘记密码
    private TextView mForgetBtn;
    // 登录按钮
    private Button mLoginBtn;

    // 帐号
    private EditText mAccountET;
    // 密码
    private EditText mPasswordET;

    // 帐号字符串
    private String mAccountStr;
    // 密码字符串
    private String mPasswordStr;
    // 是否是联合登陆
    private boolean isUnionLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are resolved by name at runtime, so these strings must match
        // resource names exactly.
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_3_0_dialog_daojian_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_back_ImageButton"));
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_close_ImageButton"));
        mForgetBtn = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_forget_ImageButton"));
        mAccountET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_account_EditText"));
        mPasswordET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_password_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_login_Button"));

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mForgetBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        mAccountET.setOnEditorActionListener(this);
        mPasswordET.setOnEditorActionListener(this);

        // Only the union flag is read from the arguments, so the account field always starts
        // empty.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // 是否是联合登录接口
            isUnionLogin = mBundle.getBoolean("account_union_login");
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // GO validates and then logs in, and NEXT moves focus to the password field. Returning
        // true consumes every action, including ones the switch ignores.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                if (checkET()) {
                    DaoJianLogin();
                }
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mPasswordET.requestFocus();
                break;
        }
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs when the dialog is cancelled, e.g. by the back key. The back button's dismiss()
        // does not come here, so onClick calls checkUnionLogin itself.
        checkUnionLogin();//返回触发此事件
    }

    private void checkUnionLogin() {
        if (isUnionLogin) {// 判断是否是联合登录接口，是则直接返回联合登录接口，否则退出当前页面
            fragmentHandleAble.switchDialog("LOGIN_UNION", null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_back_ImageButton")) {//返回
            AccountUtil.pageBtn(getContext(), "dj_login", "back");
            checkUnionLogin();
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_close_ImageButton")) {//关闭
            AccountUtil.pageBtn(getContext(), "dj_login", "close");
            // Close finishes the hosting activity rather than just this dialog.
            getActivity().finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_forget_ImageButton")) {//忘记密码
            AccountUtil.pageBtn(getContext(), "dj_login", "forget_password");
            try {
                Intent forgetPasswordIntent = new Intent();
                forgetPasswordIntent.setAction("android.intent.action.VIEW");
                Uri CYForgetPasswordContent_url = Uri.parse(Contants.WEB.DAOJIAN_FORGET_PASSWORD);
                forgetPasswordIntent.setData(CYForgetPasswordContent_url);
                // resolveActivity confirms a handler exists before startActivity, which would
                // throw otherwise. With no browser, a toast is shown instead.
                if (forgetPasswordIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(forgetPasswordIntent);
                } else {
                    Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while building or starting the intent is only logged.
                AccountLog.e(e);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_login_Button")) {//登录
            AccountUtil.pageBtn(getContext(), "dj_login", "login");
            if (checkET()) {
                DaoJianLogin();
            }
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
        // The password is kept untrimmed. Both fields are written before the checks run, so they
        // hold the latest input even when validation fails.
        mPasswordStr = mPasswordET.getText().toString();

        // Checks stop at the first failure. Empty and out-of-range input share one toast per
        // field. For example, account "ab" gets the account toast, while "player1" with password
        // "a,bcd" passes both length checks but fails checkPass.
        if (TextUtils.isEmpty(mAccountStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (mAccountStr.length() < ACC_MIN || mAccountStr.length() > ACC_MAX) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mPasswordStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (mPasswordStr.length() < PSWD_MIN || mPasswordStr.length() > PSWD_MAX) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!checkPass(mPasswordStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_sign"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 检查密码是否合法
     *
     * @param pass 密码
     * @return true合法，false不合法
     */
    private boolean checkPass(String pass) {
        // The character class rejects any password containing a straight or curly single or double
        // quote, a space (the escaped blank), an ASCII comma or a full-width comma. The anchors
        // make the whole string match, and + needs at least one character. "pass#1" passes and "pa
        // ss" fails.
        String passRegex = "^[^'“''”''‘''’'\"\\ ,，]+$"; // 密码正则表达式
        Pattern regex = Pattern.compile(passRegex);
        Matcher matcher = regex.matcher(pass);
        if (matcher.matches()) {// 密码合法
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刀剑登录
     */
    private void DaoJianLogin() {

        // The local IP is sent with the credentials; there is no security code in this request.
        String IP = NetWorkUtils.getLocalIpAddress(getActivity());
        String tag = CyNetwork.getInstance().requestAccountDaoJianLogin(
                mAccountStr, mPasswordStr, IP, new CyNetwork.OnRequestListener<DaoJianLogin>() {
                    @Override
                    public void onSuccess(DaoJianLogin daojianLogin) {
                        String mUid = daojianLogin.getUid();
                        String mToken = daojianLogin.getToken();
                        String mCN = daojianLogin.getCn();

                        String mMessage = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));

                        // The returned cn gets a "TYPE:D" prefix (cn "42" becomes "TYPE:D42"), and
                        // the result is tagged "d".
                        fragmentHandleAble.handleLoginResult(true, mMessage, mUid, mToken, "TYPE:D" + mCN, "d");
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // Failure shows the server's message here and also reports it to
                        // handleLoginResult with null uid, token and cn.
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        fragmentHandleAble.handleLoginResult(false, errorMessage, null, null, null, "d");

                    }

                    @Override
                    public void onFinish() {
                        fragmentHandleAble.dismissLoading();
                    }
                });

        // Cancelling the loading dialog aborts the request through the tag returned above, and
        // onFinish hides the dialog.
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(tag);
            }
        });

    }

    @Override
    public void onDetach() {
        // Only calls super; nothing is released here.
        super.onDetach();
    }
}
