/*
 * Validates a user-name registration form, sends it through CyNetwork and hands the outcome to the
 * subclass through onLoginResult. The phone-auth flag goes from the constructor into the arguments
 * bundle and is read back in onViewCreated, where it also decides whether the code field shows. A
 * click on commit runs the checks in a fixed order and stops at the first failure with one toast,
 * so only input that passes them all reaches register.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

/**
 * 用户名注册 Fragment：账号与密码由服务器预先生成（可修改），需要验证时还要填写验证码
 */
public abstract class RegisterForUserFragment extends Fragment implements View.OnClickListener {
    /**
     * Minimum account length, counted after lowercasing and trimming.
     */
    private static final int ACC_MIN = 6;
    /**
     * Minimum password length, counted untrimmed, so spaces count toward it before the space check
     * rejects them.
     */
    private static final int PSWD_MIN = 8;

    private boolean mPhoneAuth;
    private EditText mAccountET;
    private EditText mPasswordET;
    private EditText mAuthCodeET;

    public RegisterForUserFragment(boolean phoneAuth) {
        // Kept in the arguments, so a page rebuilt through the no-argument constructor keeps it
        Bundle arguments = new Bundle();
        arguments.putBoolean("phone_auth", phoneAuth);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_register_for_user"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than kept from the constructor, so the flag comes from the arguments
        // each time the view is built.
        mPhoneAuth = getArguments().getBoolean("phone_auth");
        mAccountET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_account_EditText"));
        mPasswordET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_password_EditText"));
        mAuthCodeET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_phone_authcode_edit"));
        // 只有需要验证时才显示验证码输入框
        mAuthCodeET.setVisibility(mPhoneAuth ? View.VISIBLE : View.GONE);
        view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_commit_Button")).setOnClickListener(this);
    }

    /**
     * Exposes the input fields so code outside this class can fill or read them.
     */
    public EditText getmAccountET() {
        return mAccountET;
    }

    public EditText getmPasswordET() {
        return mPasswordET;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_commit_Button")) {
            // Reported before validation, so it also runs for attempts that are then rejected.
            AccountUtil.pageBtn(getContext(), "cymobile_name_register", "register");
            // Lowercased and trimmed before the length check, so " Abc12 " becomes "abc12" and
            // fails the six-character minimum.
            String account = mAccountET.getText().toString().toLowerCase().trim();
            // Not trimmed, so a leading or trailing space is caught by the space check below
            // instead of being removed silently.
            String password = mPasswordET.getText().toString();
            String code = mAuthCodeET.getText().toString().trim();
            if (account.length() < ACC_MIN) {
                Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            } else if (password.length() < PSWD_MIN) {
                Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            } else if (password.contains(" ")) {
                Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_space"), Toast.LENGTH_SHORT).show();
            } else if (mPhoneAuth && TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_auth_code"), Toast.LENGTH_SHORT).show();
            } else {
                register(account, password, code);
            }
        }
    }

    private void register(String account, String password, String code) {
        CyNetwork.getInstance().requestAccountUserRegister(account, password, code, new CyNetwork.OnRequestListener<ChengYouLogin>() {
            @Override
            public void onSuccess(ChengYouLogin login) {
                // ResourcesUtil.getString yields a resource id, which Fragment.getString turns
                // into text. The uid, token and cn fill the username, password and type parameters
                // of onLoginResult, in that order.
                onLoginResult(true, getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_register_success")),
                        login.getUid(), login.getToken(), login.getCn());
            }

            @Override
            public void onFailed(String message) {
                // Failures pass the message through, with null for all three id values.
                onLoginResult(false, message, null, null, null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 注册结果，成功时带回 uid、token 与账号名
     */
    abstract void onLoginResult(boolean success, String msg, String username, String password, String type);
}
