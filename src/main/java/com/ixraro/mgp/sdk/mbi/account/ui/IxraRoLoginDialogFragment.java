/*
 * Signs a user in with an account name and password typed into two fields, with the account
 * prefilled from the arguments. The login button and the keyboard's Go action both call checkET
 * first, which lower-cases and trims the account, checks minimum lengths and rejects forbidden
 * password characters. Only after that does ixraRoLogin send the request, while a cancellable
 * loading dialog is shown. Success passes uid, token and "TYPE:A" plus the returned cn to
 * fragmentHandleAble, and failure shows a toast and reports a failed result. When the arguments
 * flag a union login, going back or cancelling switches to the union login dialog.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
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
import com.ixraro.mgp.sdk.mbi.account.bean.IxraRoLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 作用：畅游平台登录弹窗Fragment
 */

public class IxraRoLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener,TextView.OnEditorActionListener{
    private ImageButton mBackBtn,mCloseBtn;
    private TextView mForgetBtn;
    private EditText mAccountET,mPasswordET;
    private Button mLoginBtn;
    /**
     * These are filled by checkET and read by ixraRoLogin. Both call sites validate first, so the
     * request always sends values that have just been normalised.
     */
    private String mAccountStr,mPasswordStr;
    private Bundle mBundle;
    /**
     * Read from account_union_login; when true, back and cancel return to the union login dialog
     * through checkUnionLogin.
     */
    private boolean isUnionLogin;
    /**
     * Minimum lengths are checked after normalising, so a 4-character account or a 3-character
     * password is rejected.
     */
    private static final int ACC_MIN=5;
    private static final int PSWD_MIN=4;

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
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_ixraro_login"), container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_back_ImageButton"));
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_close_ImageButton"));
        mForgetBtn = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_forget_ImageButton"));
        mAccountET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_account_EditText"));
        mPasswordET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_password_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_login_Button"));

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mForgetBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        mAccountET.setOnEditorActionListener(this);
        mPasswordET.setOnEditorActionListener(this);

        mBundle = getArguments();
        if (mBundle != null) {
            isUnionLogin = mBundle.getBoolean("account_union_login");
            String account = mBundle.getString("account");
            if (!(TextUtils.isEmpty(account))) {
                // Drops the first six characters, which matches the "TYPE:A" prefix that a
                // successful login here puts before cn. An account passed as "TYPE:Aabc" is shown
                // as "abc".
                mAccountET.setText(account.substring(6, account.length()));
            }

        }


    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 处理软键盘动作
        switch (actionId) {
            // Go validates and signs in exactly as the login button does, and Next moves focus to
            // the password field.
            case EditorInfo.IME_ACTION_GO:
                if(checkET()){
                    ixraRoLogin();
                }
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mPasswordET.requestFocus();
                break;
        }
        // Returning true consumes every editor action, including the ones not handled by this
        // switch.
        return true;
    }


    private void checkUnionLogin(){
        if(isUnionLogin){
            fragmentHandleAble.switchDialog("LOGIN_UNION", null);
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The union-login switch runs after the base cancel handling, so cancelling leads back to
        // the union login dialog when that flag is set.
        checkUnionLogin();
    }

    @Override
    public void onClick(View v) {



        if(v.getId()==(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_back_ImageButton"))){
            AccountUtil.pageBtn(getContext(),"cypass","back");
            // When the union flag is set, the union login dialog is opened first and this dialog
            // then closes; the host activity stays open either way.
            checkUnionLogin();
            dismiss();
        }else if(v.getId()==ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_close_ImageButton")){
            AccountUtil.pageBtn(getContext(),"cypass","close");
            dismiss();
            // Close dismisses this dialog and also finishes the host activity.
            fragmentHandleAble.finishActivity();
        }else if(v.getId()==ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_forget_ImageButton")){
            AccountUtil.pageBtn(getContext(),"cypass","forget_password");

            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Contants.WEB.CNANGYOU_FORGET_PASSWORD));
                // Starts the page only when some installed app can handle the link; otherwise a
                // no-browser toast is shown instead of throwing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(intent);
                else
                    Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                AccountLog.e(e);
            }
        }else if(v.getId()==ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_login_Button")){
            AccountUtil.pageBtn(getContext(),"cypass","login");
            if(checkET()){
                ixraRoLogin();
            }
        }

    }


    /**
     * 判断账号密码是否符合要求
     */
    private boolean checkET() {
        // The account is lower-cased and trimmed, but the password is kept exactly as typed, so
        // surrounding spaces remain and are then rejected by checkPass.
        mAccountStr = mAccountET.getText().toString().toLowerCase().trim();
        mPasswordStr = mPasswordET.getText().toString();


        if (TextUtils.isEmpty(mAccountStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(mAccountStr.length()<ACC_MIN){
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mPasswordStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(mPasswordStr.length()<PSWD_MIN){
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!checkPass(mPasswordStr)){
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_login_sign"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    // 密码不能包含引号、反斜杠、空格和逗号
    private  boolean checkPass(String passwordStr) {
        // The negated class lists straight and curly single and double quotes, backslash, space,
        // the ASCII comma and the full-width comma. Anchoring with ^, + and $ requires at least
        // one character, and every character must fall outside that set, so "ab c1" fails on its
        // space.
        String regex="^[^'\u201c''\u201d''\u2018''\u2019'\"\\\\ ,\uff0c]+$";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(passwordStr);
        return matcher.matches();
    }
    /**
     * 账号密码登录
     */
    private void ixraRoLogin(){
        // The device's local IP address is sent with the credentials in the login request.
        String ipAddress  = NetWorkUtils.getLocalIpAddress(getActivity());
        String lable = CyNetwork.getInstance().requestAccountIxraRoLogin(mAccountStr, mPasswordStr, ipAddress, new CyNetwork.OnRequestListener<IxraRoLogin>() {
            @Override
            public void onSuccess(IxraRoLogin tResult) {
                String uid = tResult.getUid();
                String token = tResult.getToken();
                String cn = tResult.getCn();
                String str = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                // The account string reported is "TYPE:A" plus cn, with login type "c". That
                // prefix is the one onViewCreated strips when the account is shown again.
                fragmentHandleAble.handleLoginResult(true,str,uid,token,"TYPE:A"+cn,"c");

            }

            @Override
            public void onFailed(String errormessage) {
                Toast.makeText(getContext(), errormessage, Toast.LENGTH_SHORT).show();
                // Besides the toast, a failure reports a false result with null uid, token and
                // account to the host.
                fragmentHandleAble.handleLoginResult(false,errormessage,null,null,null,"c");
            }

            @Override
            public void onFinish() {
                fragmentHandleAble.dismissLoading();
            }
        });
        // Shown after the request starts because the cancel callback needs the label returned by
        // that call; cancelling the loading dialog cancels the request.
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(lable);
            }
        });
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }
}
