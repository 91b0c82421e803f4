/*
 * Shows a login dialog for a JinGang account: it checks the typed account and password locally,
 * then sends them with the device's local IP address through CyNetwork and passes the result to
 * the host through fragmentHandleAble. The login button and the keyboard GO action both run
 * checkET first and start JinGangLogin only when it returns true. checkET stores the cleaned input
 * in mAccountStr and mPasswordStr, and JinGangLogin reads those fields, so that order must hold.
 * While the request runs, a loading dialog is shown, and cancelling it aborts the request by its
 * label. When opened with the account_union_login flag, leaving by the back button or by a cancel
 * asks the host to switch to the LOGIN_UNION dialog.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.JinGangLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金刚登录界面
 */
public class JinGangLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView mUserTv, mForgetTv;
    private EditText mAccountET, mPasswordET;
    private Button mLoginBtn;
    private ImageButton mBackBtn, mCloseBtn;
    private CheckBox mUserCB;
    /**
     * Read from the account_union_login argument in onViewCreated. It stays false when no
     * arguments were given, so backing out then only closes this dialog.
     */
    private boolean isUnionLogin;
    /**
     * Inclusive length bounds used by checkET: an account or password of 5 to 30 characters
     * passes, while 4 or 31 fails.
     */
    private static final int ACC_MIN = 5;
    private static final int ACC_MAX = 30;
    private static final int PSWD_MIN = 5;
    private static final int PSWD_MAX = 30;
    /**
     * Set by checkET on each attempt (account trimmed, password as typed) and read by
     * JinGangLogin, so they hold the values from the last validation run.
     */
    private String mAccountStr, mPasswordStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_jingang_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_user_treaty_TextView"));
        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_back_ImageButton"));
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_close_ImageButton"));
        mForgetTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_forget_TextView"));
        mAccountET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_account_EditText"));
        mPasswordET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_password_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_login_Button"));
        mUserCB = (CheckBox) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_user_treaty_cb"));
        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mForgetTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mAccountET.setOnEditorActionListener(this);
        mPasswordET.setOnEditorActionListener(this);
        mUserTv.setOnClickListener(this);
        Bundle args = this.getArguments();
        if (args != null) {
            // getBoolean returns false when the key is absent, so only an explicit true enables
            // the union-login return.
            isUnionLogin = args.getBoolean("account_union_login");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled, for example by the system back key, but not on
        // dismiss(). The back button therefore calls checkUnionLogin itself before dismissing.
        super.onCancel(dialog);
        checkUnionLogin();
    }

    private void checkUnionLogin() {
        if (isUnionLogin) {
            fragmentHandleAble.switchDialog("LOGIN_UNION", null);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with a resource id looked up by name, so
        // these names must match the ones used in onViewCreated.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_user_treaty_TextView")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(Contants.WEB.JINGANG_PROTOCOL);
                intent.setData(content_url);
                // resolveActivity returns null when no app can open the link; a toast is shown
                // instead, so startActivity is not called with nothing to handle it.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception here, such as getActivity() being null on a detached fragment, is
                // only logged and the dialog stays open.
                AccountLog.e(e);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_back_ImageButton")) {
            AccountUtil.pageBtn(getContext(), "jingang_login", "back");
            checkUnionLogin();
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_close_ImageButton")) {
            AccountUtil.pageBtn(getContext(), "jingang_login", "close");
            // Finishes the whole host activity rather than only this dialog, and does not go back
            // to the union login.
            getActivity().finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_forget_TextView")) {
            //忘记密码
            AccountUtil.pageBtn(getContext(), "jingang_login", "forget_password");
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri forget_password_address = Uri.parse(Contants.WEB.JINGANG_FORGET_PASSWORD);
                intent.setData(forget_password_address);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                AccountLog.e(e);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_login_jingang_login_Button")) {
            AccountUtil.pageBtn(getContext(), "jingang_login", "login");
            // Login starts only after every local check passes; a failed check has already shown
            // its own toast.
            if (checkET()) {
                JinGangLogin();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_GO submits the same way as the login button. IME_ACTION_NEXT moves focus to
        // the password field whichever field raised it. Returning false in every case lets the
        // framework still apply its default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                if (checkET()) {
                    JinGangLogin();
                }
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mPasswordET.requestFocus();
                break;
        }
        return false;
    }

    private void JinGangLogin() {
        final String mIp = NetWorkUtils.getLocalIpAddress(getActivity());
        // The request starts before the loading dialog is shown. The returned label identifies it,
        // so the loading dialog's cancel callback can abort this request.
        String label = CyNetwork.getInstance().requestAccountJinGang(mAccountStr, mPasswordStr, mIp, new CyNetwork.OnRequestListener<JinGangLogin>() {
            @Override
            public void onSuccess(JinGangLogin login) {
                String uid = login.getUid();
                String token = login.getToken();
                String cn = login.getCn();
                login.getOpenid();
                String successText = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                // Reports success with the uid and token from the response. The type string is
                // "TYPE:J" followed by cn, so cn "12" gives "TYPE:J12". Both outcomes tag the
                // result with "ojg".
                fragmentHandleAble.handleLoginResult(true, successText, uid, token, "TYPE:J" + cn, "ojg");
            }

            @Override
            public void onFailed(String message) {
                // On failure, the server message is toasted and also passed on with a null uid,
                // token and type.
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                fragmentHandleAble.handleLoginResult(false, message, null, null, null, "ojg");
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the loading dialog closes whether the login
                // succeeds or fails.
                fragmentHandleAble.dismissLoading();
            }
        });
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                // Uses the label returned when the request started, so only this login request is
                // cancelled.
                CyNetwork.getInstance().cannelRequest(label);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty account, then account
     * length or spaces, then empty password, then password length, then the agreement checkbox.
     * For example, "  abc  " trims to "abc" (3 characters) and fails the length check, while "ab
     * cd1" has length 6 but fails through checkAccount.
     */
    private boolean checkET() {
        mAccountStr = mAccountET.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count toward its 5 to 30
        // character length.
        mPasswordStr = mPasswordET.getText().toString();
        if (TextUtils.isEmpty(mAccountStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_4_0_jingang_user_srt_3"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mAccountStr.length() < ACC_MIN || mAccountStr.length() > ACC_MAX || checkAccount(mAccountStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mPasswordStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mPasswordStr.length() < PSWD_MIN || mPasswordStr.length() > PSWD_MAX) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!mUserCB.isChecked()) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_4_0_jingang_user_srt_2"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns true when the name is invalid. The pattern needs one or more characters with no
     * space character, so any space inside the name rejects it, while tabs and other whitespace
     * still pass.
     */
    private boolean checkAccount(String username) {
        String regex = "^[^ ]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(username);
        return !m.matches();
    }

}
